/*
 * Withdrawal entry screen: it shows the available balance passed in by the caller, fetches the
 * user's cards, shows the current card with its number masked, and submits an amount against that
 * card. firstCardEntity is the card that submit uses. It starts as the first fetched card and is
 * then replaced by whatever the card-list or add-card screen returns. cardEntities is passed to
 * the list screen and taken back from it. A user who is not logged in is sent to LoginActivity
 * instead. The amount is checked locally before submitWithdraw; on success the input is cleared
 * and the success screen opens.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.WithdrawCardEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class WithdrawIndexActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivBack;
    private RelativeLayout rlAddCard;
    private RelativeLayout rlUsedCard;
    private RelativeLayout rl_card;
    private TextView tvBankName,tvBankNum,tvExplain,tvAvailable,tvSubmit;
    private EditText etMoney;
    /**
     * Request codes that tell returns from the card-list screen and the add-card screen apart in
     * onActivityResult.
     */
    private static final int TO_lIST_CARD = 11;
    private static final int TO_ADD_CARD = 22;

    /**
     * Read from the "availableBalance" extra; the upper bound for an amount.
     */
    private double availableMoney;
    private String withdrawMoney;
    private String uid;
    /**
     * The card a withdrawal is submitted against; while null, submit only asks the user to add a
     * card.
     */
    private WithdrawCardEntity firstCardEntity;
    /**
     * Null until the card list has been fetched; the list screen receives and returns this list.
     */
    private List<WithdrawCardEntity> cardEntities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_index_layout);
        // LoginActivity is started and this screen closes, so the extras and the card request
        // below do not run.
        if (!DataUtil.isLogin()){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // The intent must carry extras; Bundle.getDouble gives 0.0 when the key is missing.
        availableMoney = getIntent().getExtras().getDouble("availableBalance");
        // init must run before getDate, which needs uid (set in init) and the views its callback
        // updates.
        init();
        getDate();
    }

    /**
     * 获取银行卡列表
     */
    private void getDate() {
        ApiHelper.getInstance().getWithdrawCardsList(this, uid, Constants.UserToken, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                ParseJsonUtils.parseWithdrawCardsList(object, new EntityCallBack<WithdrawCardEntity>() {
                    @Override
                    public void getResult(LinkedList<WithdrawCardEntity> result) {
                        // Copied into an ArrayList because it is later cast to ArrayList to pass
                        // through intents.
                        cardEntities = new ArrayList<WithdrawCardEntity>(result);
                         // With at least one card, the first one becomes the current card;
                         // otherwise the add-card row is shown.
                         if (cardEntities != null && cardEntities.size() >0){
                             firstCardEntity = cardEntities.get(0);
                             updateView();
                         }else{
                             rlUsedCard.setVisibility(View.GONE);
                             rlAddCard.setVisibility(View.VISIBLE);
                         }
                        // The card area is made visible only once a successful reply has been
                        // parsed.
                        rl_card.setVisibility(View.VISIBLE);
                    }
                });
            }
            @Override
            public void errorCallback(JSONObject object) {
                Utility.showToastError(WithdrawIndexActivity.this, object);
            }
        });
    }

    private void init() {
        tvTitle = (TextView)findViewById(R.id.tv_header_title);
        tvTitle.setText("提现");
        tvRight = (TextView)findViewById(R.id.tv_header_right);
        tvRight.setText("提现记录");
        tvRight.setTextColor(getResources().getColor(R.color.half_black));
        ivBack = (ImageView)findViewById(R.id.iv_header_left);
        rlAddCard = (RelativeLayout)findViewById(R.id.rl_add_card);
        rlUsedCard = (RelativeLayout)findViewById(R.id.rl_used_card);
        rl_card = (RelativeLayout)findViewById(R.id.rl_card);
        tvBankName = (TextView)findViewById(R.id.tv_bank_name);
        tvBankNum = (TextView)findViewById(R.id.tv_bank_num);
        tvExplain = (TextView)findViewById(R.id.tv_explain);
        tvAvailable = (TextView)findViewById(R.id.tv_available);
        tvSubmit = (TextView)findViewById(R.id.tv_submit);
        etMoney = (EditText)findViewById(R.id.et_money);

        // The double is concatenated as is, e.g. a balance of 100 shows as "100.0元".
        tvAvailable.setText(Html.fromHtml("<font color=#888888>可提现金额</font><font color=#F4A64C>"+availableMoney+"元</font>"));
        tvExplain.setText(Html.fromHtml("<font color=#F4A64C>5-7个工作日</font><font color=#888888>(双休日和法定假日除外)内到账</font>"));


        tvRight.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        rlAddCard.setOnClickListener(this);
        rlUsedCard.setOnClickListener(this);
        // uid is used by the card fetch and by submit.
        uid = SharedHelper.getInstance(this).getUserId();

    }

    private void updateView(){
        rlUsedCard.setVisibility(View.VISIBLE);
        rlAddCard.setVisibility(View.GONE);
        tvBankName.setText(firstCardEntity.getBankName());
        String cardNo = firstCardEntity.getCardNumber();
        char[] ch = cardNo.toCharArray();
        // Numbers longer than 10 characters keep the first 4 and last 4. Example: a 16-character
        // number keeps positions 0-3 and 12-15 and masks the 8 between. Numbers of 10 characters
        // or fewer are shown in full.
        if (ch.length >10){
            for (int i=4;i<ch.length-4;i++){
                ch[i] = '*';
            }
        }
        tvBankNum.setText(String.valueOf(ch));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_header_left:
                this.finish();
                break;
            case R.id.tv_header_right:
                startActivity(new Intent(this,WithdrawRecordListActivity.class));
                break;
            case R.id.rl_add_card:
                startActivityForResult(new Intent(this,WithdrawAddCardActivity.class),TO_ADD_CARD);
                break;
            case R.id.rl_used_card:
                Intent intent = new Intent(this,WithdrawCardListActivity.class);
                // The cast needs cardEntities to be the ArrayList built when the cards were
                // fetched.
                intent.putParcelableArrayListExtra("cardEntities", (ArrayList<WithdrawCardEntity>) cardEntities);
                startActivityForResult(intent, TO_lIST_CARD);
                break;
            case R.id.tv_submit:
                if (firstCardEntity == null){
                    Utility.showToast(this,"请添加银行卡");
                }else{
                    // Checks run in order: empty, not a number, below 1, more than the available balance.
                    withdrawMoney = etMoney.getText().toString();
                    if (withdrawMoney.equals("")){
                        Utility.showToast(this,"请输入金额");
                    }else if (!isNumber(withdrawMoney)){
                        Utility.showToast(this,"请输入金额");
                    }else if(Double.parseDouble(withdrawMoney)<1){
                        Utility.showToast(this,"提现金额不能低于1元");
                    }else if (Double.parseDouble(withdrawMoney) > availableMoney){
                        Utility.showToast(this,"可提现金额不足");
                    }else{
                        // The amount is sent as the typed text, not the parsed value, e.g. "10.50"
                        // goes as written.
                        ApiHelper.getInstance().submitWithdraw(this,uid,firstCardEntity.getId(),withdrawMoney,Constants.UserToken,new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject object) {
                                etMoney.setText("");
                                // This screen stays open beneath the success screen, with the
                                // amount field cleared.
                                startActivity(new Intent(WithdrawIndexActivity.this, WithdrawApplySucceedActivity.class));
                            }

                            @Override
                            public void errorCallback(JSONObject object) {
                                Utility.showToastError(WithdrawIndexActivity.this,object);
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * True when Double.parseDouble accepts the text, which includes forms such as "1e2" (100).
     */
    private boolean isNumber(String s){
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e){
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (resultCode == RESULT_OK && data !=null){
            switch (requestCode){
                case TO_lIST_CARD:
                    data.getExtras().getInt("type");
                    // The old list is emptied, then the reference is replaced by the list the list
                    // screen returned, which carries its adds and deletes.
                    cardEntities.clear();
                    // The returned card is null when the list screen had no cards left.
                    firstCardEntity = (WithdrawCardEntity) data.getExtras().get("cardEntity");
                    cardEntities = (List<WithdrawCardEntity>) data.getExtras().get("cardEntities");
                    break;
                case TO_ADD_CARD:
                    firstCardEntity = (WithdrawCardEntity)data.getExtras().get("cardEntity");
                    // The new card is appended and becomes the current card.
                    cardEntities.add(firstCardEntity);
                    break;
            }
            // This runs for both results. The list screen returns no card once all are deleted,
            // and the add-card row shows again.
            if (firstCardEntity == null){
                rlUsedCard.setVisibility(View.GONE);
                rlAddCard.setVisibility(View.VISIBLE);
            }else{
                updateView();
            }
        }
    }
}
