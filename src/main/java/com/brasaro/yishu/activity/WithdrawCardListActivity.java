/*
 * Lets the user pick, add, delete or make default a withdrawal card from a list that the caller
 * passes in under "cardEntities". Tapping a row or pressing back ends the screen with RESULT_OK,
 * carrying the whole list, possibly changed here, and the chosen card. The chosen index lives in
 * the static Constants.selectWithdrawCardIndex, which the item click sets and the back button and
 * delete read. The header add icon opens the add-card screen, and the card it returns is appended.
 * A long press opens a bottom popup whose set-default and delete actions call the server through
 * ApiHelper and close the popup right away, without waiting for the reply.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.WithdrawCardListAdapter;
import com.brasaro.yishu.entity.WithdrawCardEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class WithdrawCardListActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivRight;
    private ListView lvCards;
    /**
     * Request code for the add-card screen, matched in onActivityResult.
     */
    private static final int TO_ADD_CARD = 33;
    private int type;
    private WithdrawCardEntity entity;
    private List<WithdrawCardEntity> cardEntities;
    private WithdrawCardListAdapter adapter;
    private String uid;
    /**
     * The popup from the most recent long press; each long press replaces it, and the popup's
     * handlers dismiss it through this field.
     */
    private PopupWindow window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_card_list_layout);
        initView();
        init();
    }

    private void init() {
        type = 0;
        uid = SharedHelper.getInstance(this).getUserId();
        // The starting intent must carry a "cardEntities" extra. This list is changed in place by
        // adds and deletes and is sent back on finish.
        cardEntities = (List<WithdrawCardEntity>) getIntent().getExtras().getSerializable("cardEntities");
        adapter = new WithdrawCardListAdapter(this,cardEntities);
        lvCards.setAdapter(adapter);
    }

    private void initView() {
        tvTitle = (TextView)findViewById(R.id.tv_header_title);
        ivBack = (ImageView)findViewById(R.id.iv_header_left);
        ivRight = (ImageView)findViewById(R.id.iv_header_right);
        ivRight.setImageResource(R.drawable.withdraw_add);
        tvTitle.setText("选择银行卡");
        lvCards = (ListView)findViewById(R.id.lv_cards);
        lvCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the pick in a static shared beyond this screen; back and delete in this
                // class read and adjust it.
                Constants.selectWithdrawCardIndex = position;
                WithdrawCardEntity cardEntity = cardEntities.get(position);
                Intent intent = new Intent();
                // The cast requires the list to be an ArrayList. The whole list is returned so the
                // caller sees adds and deletes made here.
                intent.putParcelableArrayListExtra("cardEntities", (ArrayList<WithdrawCardEntity>) cardEntities);
                intent.putExtra("cardEntity",cardEntity);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        lvCards.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The card id and default flag are captured at long-press time and used by the
                // popup's actions.
                String cardId = cardEntities.get(position).getId();
                boolean isDefault = cardEntities.get(position).isDefault();
                showPopupWindow(lvCards, position, cardId, isDefault);
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
        ivBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_header_left:
                // Back also returns a card, the one at the stored index, or none when the list
                // is empty; the index must be within the list.
                WithdrawCardEntity cardEntity = cardEntities.isEmpty() ? null : cardEntities.get(Constants.selectWithdrawCardIndex);
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("cardEntities", (ArrayList<WithdrawCardEntity>) cardEntities);
                intent.putExtra("cardEntity", cardEntity);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_header_right:
                // Started for a result so the new card comes back through onActivityResult under
                // TO_ADD_CARD.
                startActivityForResult(new Intent(this,WithdrawAddCardActivity.class),TO_ADD_CARD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // A cancelled or empty result leaves the list unchanged.
        if (resultCode == RESULT_OK && data !=null){
            switch (requestCode){
                case TO_ADD_CARD:
                    // The new card is appended at the end, so existing positions and the stored
                    // selection index stay valid.
                    entity = (WithdrawCardEntity) data.getExtras().get("cardEntity");
                    cardEntities.add(entity);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Builds a new popup on each call, anchored at the bottom of parent's window. Its actions are:
     * set default (hidden when the card already is), delete, cancel, and a tap on the background.
     * position and cardId identify the card the actions apply to.
     */
    public void showPopupWindow(View parent, final int position, final String cardId, boolean isDefault) {
        // 一个自定义的布局，作为显示的内容
        View view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindow_select_item, null);
        window = new PopupWindow(view);

        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_pic_ins));
        RelativeLayout rlPop = (RelativeLayout) view.findViewById(R.id.rlPop);
        rlPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_pic_push_bottom));

        window.setWidth(LayoutParams.MATCH_PARENT);
        window.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable, together with focusable and outside-touchable, lets a touch
        // outside the popup close it.
        window.setBackgroundDrawable(new BitmapDrawable());

        window.setFocusable(true);

        window.setOutsideTouchable(true);

        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
        window.update();

        TextView tvSetDefault = (TextView) view.findViewById(R.id.tvItem1);
        TextView tvDelete = (TextView) view.findViewById(R.id.tvItem2);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        RelativeLayout rlBg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        // Set-default is offered only for a card that is not already the default.
        if (!isDefault){
            tvSetDefault.setVisibility(View.VISIBLE);
        }else{
            tvSetDefault.setVisibility(View.GONE);
        }
        tvDelete.setVisibility(View.VISIBLE);
        // 设置按钮文本
        tvSetDefault.setText("设为默认银行卡");
        tvDelete.setText("删除银行卡");

        // 设置按钮监听
        tvSetDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success only a toast shows; the default flags of the entities in cardEntities
                // are not changed here.
                ApiHelper.getInstance().setDefaultCard(cardId, uid,Constants.UserToken, WithdrawCardListActivity.this, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject object) {
                        Utility.showToast(WithdrawCardListActivity.this, "设置成功");
                    }

                    @Override
                    public void errorCallback(JSONObject object) {
                        Utility.showToastError(WithdrawCardListActivity.this, object);
                    }
                });
                // Dismissed immediately; the server reply arrives later and its callback still
                // runs against this activity.
                window.dismiss();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument order differs from setDefaultCard: context and callback come first,
                // then card id, uid and token.
                ApiHelper.getInstance().deleteCard(WithdrawCardListActivity.this, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject object) {
                        // Keeps the stored selection on the same card after removal. Example:
                        // selected 3, delete 1, index becomes 2; selected 1, delete 1, index
                        // resets to 0; selected 0, delete 2, no change.
                        if (Constants.selectWithdrawCardIndex == position){
                            Constants.selectWithdrawCardIndex = 0;
                        } else if (Constants.selectWithdrawCardIndex > position) {
                            // keep the selection on the same card after the list shifts
                            Constants.selectWithdrawCardIndex--;
                        }
                        // Uses the position captured at long press, so the list must not have
                        // changed before the reply arrives.
                        cardEntities.remove(position);
                        adapter.notifyDataSetChanged();
                        Utility.showToast(WithdrawCardListActivity.this,"删除成功");
                    }

                    @Override
                    public void errorCallback(JSONObject object) {
                        Utility.showToastError(WithdrawCardListActivity.this,object);
                    }
                }, cardId, uid,Constants.UserToken);
                window.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // A tap on the popup's background area closes it the same way as cancel.
        rlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }
}
