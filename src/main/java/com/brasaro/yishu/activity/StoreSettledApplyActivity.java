/*
 * Collects a merchant settlement application and sends it to the server. onCreate clears the
 * selection flags on the shared category list. It then calls initView to find widgets and attach
 * check listeners, initData to link the city picker to the address field, and initEvents to wire
 * focus and touch handlers; the later two use views that initView looks up, so that order is
 * needed. Five intention check boxes act as one choice that writes providerType, and the category
 * popup records its choice in last_item. On submit, onClick checks the category, contact name and
 * phone, then sends them through ApiHelper and closes the screen on success.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CityPicker;
import com.brasaro.yishu.view.MallSettleImplyPopup;
import com.brasaro.yishu.view.SettleLeimuPopup;

import java.util.List;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 入驻申请
 */
public class StoreSettledApplyActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Same object as this, used for toasts, dialogs and drawable lookups; it is set in onCreate
     * before initView, so the null check in setLeftDrawable passes when initView calls it.
     */
    private Context context;
    // 主营分类选择框
    private SettleLeimuPopup settleLeimuPopup;
    // 入驻意向弹框
    private MallSettleImplyPopup popup;
    // 主营分类列表
    private List<CateEntity> cateEntities;
    // 最后一个选择项下标，未选择时为 -1
    private int last_item;

    //入驻意向id
    private CheckBox id_one, id_two, id_three, id_four, id_five;
    //入驻方式，协议勾选框
    private CheckBox way_one, way_two, id_xiyi;
    private TextView way_dif, submit, xiyi;

    //分类，联系人，联系方式，地址
    private TextView pinlei;
    private EditText method_edit, person_edit, address, address_detail_edit;
    /**
     * Holds the city picker; the address field shows it, and it is hidden when one of the typed
     * fields gains focus, when the category popup opens, or when the picker's own button is
     * pressed.
     */
    private RelativeLayout mPickerLyaout;

    private CityPicker cityPicker;
    /**
     * The picker is reset to these province and city ids on every touch of the address field;
     * nothing in this class changes them.
     */
    private int provinceId = 3;
    private int cityId = 4;
    //入驻意向id的级别
    private int providerType = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_settled_apply);
        context = this;
        last_item = -1;
        // The list comes from the application object and outlives this screen, so flags left by an
        // earlier visit are cleared to match last_item starting at -1; a null list skips the loop.
        cateEntities = ((YiShuApp) getApplication()).getParentCateEntities();
        if (cateEntities != null) {
            for (int i = 0; i < cateEntities.size(); i++) {
                cateEntities.get(i).setSelect(false);
            }
        }

        // initView must run first, because initData and initEvents use the picker and fields it
        // looks up.
        initView();
        initData();
        initEvents();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            //查看入驻申请协议
            case R.id.register_tvdetail:
                // Opens the agreement page in RuleActivity, passing its address, a title and a
                // type of 1 as extras.
                startActivity(new Intent(this, RuleActivity.class)
                        .putExtra("url", "http://m.artsite.example//malls/shopruleonlineshop")
                        .putExtra("name", "示例网入驻申请协议书")
                        .putExtra("type", 1));
                break;
            case R.id.settle_fenlei:  //选择主营分类
                // The popup is built once and reused, and it keeps the same cateEntities list, so
                // flags set here show again on the next opening.
                if (settleLeimuPopup == null) {
                    settleLeimuPopup = new SettleLeimuPopup(this, cateEntities, this);
                }
                // Hides the city picker and the soft keyboard so the popup is the only input
                // surface showing.
                mPickerLyaout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                settleLeimuPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                // A new item listener is set on each opening, replacing the earlier one.
                settleLeimuPopup.getmListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Keeps a single choice: the previous item's flag is cleared, the tapped
                        // one is marked, and the adapter is refreshed. For example, picking item 2
                        // after item 0 sets item 0 false and item 2 true, writes item 2's name
                        // into pinlei, sets last_item to 2 and closes the popup.
                        if (last_item != -1) {
                            cateEntities.get(last_item).setSelect(false);
                        }
                        cateEntities.get(i).setSelect(true);
                        settleLeimuPopup.getmAdapter().notifyDataSetChanged();
                        pinlei.setText(cateEntities.get(i).getName());
                        last_item = i;
                        settleLeimuPopup.dismiss();

                    }
                });
                break;

            case R.id.coupon_ll:
                if (settleLeimuPopup != null) {
                    settleLeimuPopup.dismiss();
                }
            case R.id.activity_store_settled_apply_info_address_edit: //选择城市
                // Shows the picker and hides the keyboard; the address field takes no typed input.
                mPickerLyaout.setVisibility(View.VISIBLE);
                InputMethodManager citymager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                citymager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                break;

            //查看入驻意向说明
            case R.id.activity_store_settled_apply_way_dif:
                startActivity(new Intent(this, SearchDiffActivity.class));
                break;

            //提交申请信息
            case R.id.activity_store_settled_apply_submit:
                String txt_person;
                String txt_method;
                final String txt_address_detail;
                txt_person = person_edit.getText().toString().trim();
                txt_method = method_edit.getText().toString().trim();
                txt_address_detail = address_detail_edit.getText().toString().trim();

                // The checks run in this order, and the first failure shows a toast and breaks out
                // of the switch without sending, so one tap gives at most one message. A category
                // must be chosen, name and contact must be non-empty after trimming, and the
                // contact must pass Utility.isPhoneNumberValid.
                if (last_item == -1) {
                    Utility.showToast(context, "请选择主营分类！");
                    break;
                }
                if (txt_person.length() == 0) {
                    Utility.showToast(context, "请输入联系人姓名！");
                    break;
                }
                if (txt_method.length() == 0) {
                    Utility.showToast(context, "请输入联系方式！");
                    break;
                }
                if (!Utility.isPhoneNumberValid(txt_method)) {
                    Utility.showToast(context, "请输入有效联系方式");
                    break;
                }
                // The progress dialog stays up until one of the callbacks dismisses it. The
                // request carries the user token and id, the chosen category id, providerType,
                // contact, name, the picker's current city id and the detail address.
                Utility.showSmallProgressDialog(context, "请稍后...");
                ApiHelper.getInstance().createIntertionalPartener(context, Constants.UserToken,
                        Constants.UserId + "", cateEntities.get(last_item).getId(),
                        providerType, txt_method, txt_person,
                        cityPicker.getCityId() + "", txt_address_detail ,new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject result) {
                                Utility.dismissSmallProgressDialog();
                                Utility.showToast(context, "商家意向创建成功");
                                // On success the screen closes and the previous one shows again.
                                finish();
                            }

                            @Override
                            public void errorCallback(JSONObject result) {
                                Utility.dismissSmallProgressDialog();
                                // On error only the dialog goes away, so the screen stays open
                                // with the entered data and submit can be tapped again.
                                Utility.showToastError(context, result);
                            }
                        });
                break;
        }

    }

    private int getCurrentSelectedCheck(CheckBox... checkBox) {
        int select = 0;
        for (int i = 0; i < checkBox.length; i++) {
            if (checkBox[i].isChecked()) {
                select = i;
                break;
            }
        }
        return select;
    }

    private void setCheckClick() {
        // Each intention box clears the other four when checked and stores its own value in
        // providerType, 10 to 14 in box order. Those setChecked(false) calls run the other
        // listeners with false, which do nothing, so the calls do not loop. Unchecking a box does
        // nothing either, so providerType keeps the value of the last box checked, even when all
        // five are cleared.
        id_one.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    id_two.setChecked(false);
                    id_three.setChecked(false);
                    id_four.setChecked(false);
                    id_five.setChecked(false);
                    providerType = 10;
                }
            }
        });

        id_two.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    id_one.setChecked(false);
                    id_three.setChecked(false);
                    id_four.setChecked(false);
                    id_five.setChecked(false);
                    providerType = 11;
                }
            }
        });

        id_three.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    id_one.setChecked(false);
                    id_two.setChecked(false);
                    id_four.setChecked(false);
                    id_five.setChecked(false);
                    providerType = 12;
                }
            }
        });

        id_four.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    id_one.setChecked(false);
                    id_two.setChecked(false);
                    id_three.setChecked(false);
                    id_five.setChecked(false);
                    providerType = 13;
                }
            }
        });


        id_five.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    id_one.setChecked(false);
                    id_two.setChecked(false);
                    id_three.setChecked(false);
                    id_four.setChecked(false);
                    providerType = 14;
                }
            }
        });

        // Checking way_one clears way_two, but way_two does not clear way_one.
        way_one.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    way_two.setChecked(false);
                }
            }
        });

        way_two.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // way_two acts as a trigger: checking it shows the intention popup centred over
                // the box and then unchecks it at once, so it never stays checked. The uncheck
                // runs this listener again with false, which does nothing.
                if (b) {
                    if (popup == null) {
                        popup = new MallSettleImplyPopup(StoreSettledApplyActivity.this);
                    }
                    popup.showAtLocation(compoundButton, Gravity.CENTER, 0, 0);
                    way_two.setChecked(false);
                }
            }
        });

        id_xiyi.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // After the agreement box changes state, submit is red and enabled only while the
                // box is checked; otherwise it is grey and disabled, and a disabled view sends no
                // clicks to onClick.
                if (b) {
                    submit.setBackgroundResource(R.drawable.red_rect_bg);
                    submit.setEnabled(true);
                } else {
                    submit.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    submit.setEnabled(false);
                }
            }
        });
    }

    private void initView() {
        findViewById(R.id.iv_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        cityPicker = (CityPicker) findViewById(R.id.citypicker);
        ((TextView) findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.store_settled_apply));

        mPickerLyaout = $(R.id.citypicker_layout);
        person_edit = (EditText) findViewById(R.id.activity_store_settled_apply_info_person_edit);
        method_edit = (EditText) findViewById(R.id.activity_store_settled_apply_info_method_edit);
        pinlei = $(R.id.settle_fenlei);
        // TYPE_NULL keeps the soft keyboard from opening for these fields, so taps open the
        // category popup or the city picker instead.
        pinlei.setInputType(InputType.TYPE_NULL);
        address = (EditText) $(R.id.activity_store_settled_apply_info_address_edit);
        address_detail_edit=(EditText)$(R.id.activity_store_settled_apply_info_detail_address);
        address.setInputType(InputType.TYPE_NULL);
        id_one = (CheckBox) findViewById(R.id.activity_store_settled_apply_id_one);
        id_two = (CheckBox) findViewById(R.id.activity_store_settled_apply_id_two);
        id_three = (CheckBox) findViewById(R.id.activity_store_settled_apply_id_three);
        id_four = (CheckBox) findViewById(R.id.activity_store_settled_apply_id_four);
        id_five = (CheckBox) findViewById(R.id.activity_store_settled_apply_id_five);
        way_one = (CheckBox) findViewById(R.id.activity_store_settled_apply_way_one);
        way_two = (CheckBox) findViewById(R.id.activity_store_settled_apply_way_two);
        way_dif = (TextView) findViewById(R.id.activity_store_settled_apply_way_dif);
        submit = (TextView) findViewById(R.id.activity_store_settled_apply_submit);
        id_xiyi = (CheckBox) findViewById(R.id.register_checkbox);
        xiyi = (TextView) findViewById(R.id.register_tvdetail);
        way_dif.setOnClickListener(this);
        submit.setOnClickListener(this);
        xiyi.setOnClickListener(this);
        // The listeners are attached before the initial checks below, so if
        // id_one.setChecked(true) changes its state, its listener runs, clears the other boxes and
        // sets providerType to 10.
        setCheckClick();
        // Puts a 12dp icon to the left of the text that opens the intention explanation.
        setLeftDrawable(way_dif, R.drawable.icon_identify_chakanbutong);

        id_one.setChecked(true);
        id_two.setChecked(false);
        id_three.setChecked(false);
        way_one.setChecked(true);
        way_two.setChecked(false);
    }

    private void initEvents() {
        pinlei.setOnClickListener(this);
        person_edit.setOnFocusChangeListener(this);
        method_edit.setOnFocusChangeListener(this);
        address_detail_edit.setOnFocusChangeListener(this);
        // Shows the picker's button; its only action is hiding the picker layout.
        cityPicker.getBtn().setVisibility(View.VISIBLE);
        cityPicker.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPickerLyaout.setVisibility(View.GONE);
            }
        });


        // Every touch event, not only a tap, shows the picker, resets it to provinceId and cityId,
        // and hides the keyboard. Returning false lets the field go on handling the touch itself,
        // for example by taking focus.
        address.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mPickerLyaout.setVisibility(View.VISIBLE);
                cityPicker.setProvinceId(provinceId);
                cityPicker.setCityId(cityId);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(StoreSettledApplyActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                address.setInputType(InputType.TYPE_NULL);

                return false;
            }
        });

    }

    private void initData() {
        // Gives the picker the address field as its display target.
        cityPicker.setTvDisplay(address);
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds and does not size it, so the bounds are
     * set first to a 12dp square.
     */
    public void setLeftDrawable(TextView view, @DrawableRes int drawableId) {
        if (context != null) {
            Drawable drawable = context.getResources().getDrawable(drawableId);
            drawable.setBounds(0, 0, ScreenHelper.dip2px(context, 12), ScreenHelper.dip2px(context, 12));
            view.setCompoundDrawables(drawable, null, null, null); //设置左图标
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {

        // When any of the three typed fields gains focus, the city picker is hidden; losing focus
        // and other views leave it unchanged.
        switch (view.getId()) {
            case R.id.activity_store_settled_apply_info_detail_address:
            case R.id.activity_store_settled_apply_info_method_edit:
            case R.id.activity_store_settled_apply_info_person_edit:
                if (b) {
                    mPickerLyaout.setVisibility(View.GONE);

                }
        }
    }
}
