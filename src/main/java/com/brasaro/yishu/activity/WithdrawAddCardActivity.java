/*
 * A form for adding a bank card used for withdrawals. The user picks a bank in
 * WithdrawBankListActivity, which returns its id, name and icon through onActivityResult. One
 * shared TextWatcher re-checks, after every edit and after every bank pick, that all five text
 * fields are filled and a bank is chosen, then sets isComplete and the confirm button's look.
 * Confirming sends the form values to the server. On success it returns a WithdrawCardEntity
 * holding the new card's id and tail number to the caller.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.WithdrawCardEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class WithdrawAddCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle, tvSure, tvBank, tvExplain;
    private ImageView ivBack, ivBankIcon;
    private EditText etName, etCardNum, etProvince, etCounty, etOpenBankName;
    private boolean isComplete;//是否完成所有条目
    /**
     * This stays 0 until a bank is picked, and the watcher treats 0 as no bank chosen.
     */
    private int bankId;
    /**
     * The entity is created only when a bank is picked. Since submitting needs bankId to be
     * non-zero, it already exists when the success callback runs.
     */
    private WithdrawCardEntity cardEntity;

    private static final int TO_CHOCE_CARD_REQUEST_CODE = 11;

    /**
     * These strings are snapshots the watcher takes after each change. Submitting sends them
     * without reading the EditTexts again.
     */
    private String name = "", cardNum = "", province = "", county = "", openBankName = "", bankName;
    /**
     * The dialog is created once in initView and is shown and dismissed on each submit.
     */
    private Dialog progressDialog;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_add_card_layout);
        // The user id is read only once, when the activity is created.
        uid = SharedHelper.getInstance(this).getUserId();
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        tvTitle.setText("添加银行卡");
        tvBank = (TextView) findViewById(R.id.tvBank);
        tvSure = (TextView) findViewById(R.id.tvSure);
        tvExplain = (TextView) findViewById(R.id.tvExplain);
        etName = (EditText) findViewById(R.id.etName);
        etCardNum = (EditText) findViewById(R.id.etCardNum);
        etProvince = (EditText) findViewById(R.id.etProvince);
        etCounty = (EditText) findViewById(R.id.etCounty);
        etOpenBankName = (EditText) findViewById(R.id.etOpenBankName);

        ivBack = (ImageView) findViewById(R.id.iv_header_left);
        ivBankIcon = (ImageView) findViewById(R.id.ivBankIcon);

        ivBack.setOnClickListener(this);
        tvBank.setOnClickListener(this);
        tvSure.setOnClickListener(this);


        // All five inputs share one watcher, so a change in any of them re-checks the whole form.
        etName.addTextChangedListener(mTextWatcher);
        etCardNum.addTextChangedListener(mTextWatcher);
        etProvince.addTextChangedListener(mTextWatcher);
        etOpenBankName.addTextChangedListener(mTextWatcher);
        etCounty.addTextChangedListener(mTextWatcher);


        tvExplain.setText(
                Html.fromHtml(
                        "<font color=#F4A64C>温馨提示:<br/></font><font color=#888888>" +
                                "1、请正确填写银行卡信息，如输入有误将不能提现。<br/>" +
                                "2、如不清楚开户支行，请咨询银行客服。<br/>" +
                                "3、提现只支持储蓄卡，不支持信用卡。 </font>"
                ));

        progressDialog = CustomProgressDialog.createLoadingDialog(this, "请稍候...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.tvBank:
                startActivityForResult(new Intent(this, WithdrawBankListActivity.class), TO_CHOCE_CARD_REQUEST_CODE);
                break;
            case R.id.tvSure:
                // Taps are ignored until the watcher has seen every field filled and a bank
                // chosen.
                if (isComplete) {
                    progressDialog.show();
                    ApiHelper.getInstance().addBankCard(this,
                            uid,
                            name,
                            Constants.UserToken,
                            bankName,
                            cardNum,
                            openBankName,
                            county,
                            province,
                            new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject jsonEntity) {

                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    // "data" is read as a string and then searched for "Id" and
                                    // "TailNo". Either one falls back to "" when it is missing.
                                    String data = JSONUtil.getString(jsonEntity, "data", "");
                                    String id = JSONUtil.getString(data, "Id", "");
                                    String TailNo = JSONUtil.getString(data, "TailNo", "");
                                    // This replaces the bank id stored when the bank was picked
                                    // with the id the server returned for the new card. The card
                                    // number becomes only the tail number.
                                    cardEntity.setId(id);
                                    cardEntity.setCardNumber(TailNo);
                                    // The caller receives the entity, holding the bank name, the
                                    // card id and the tail number, as the "cardEntity" extra.
                                    setResult(RESULT_OK, new Intent().putExtra("cardEntity", cardEntity));
                                    finish();

                                }

                                @Override
                                public void errorCallback(JSONObject jsonEntity) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    // On failure the form stays open with its values, so the user
                                    // can submit again.
                                    Utility.showToastError(WithdrawAddCardActivity.this, jsonEntity);

                                }
                            });
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the bank list counts. A cancelled pick keeps the earlier
        // bank, if there was one.
        if (resultCode == RESULT_OK && requestCode == TO_CHOCE_CARD_REQUEST_CODE && data != null) {
            cardEntity = new WithdrawCardEntity();
            // The id and icon come back as strings and are parsed to ints. A missing or
            // non-numeric extra throws NumberFormatException here.
            bankId = Integer.parseInt(data.getStringExtra("bank_id"));
            bankName = data.getStringExtra("iv_bank_name");

            // The icon extra holds a drawable resource id, which is used directly by
            // setImageResource.
            int draw = Integer.parseInt(data.getStringExtra("iv_bank_icon"));
            cardEntity.setId(bankId + "");
            cardEntity.setBankName(bankName);
            tvBank.setText(cardEntity.getBankName());
            ivBankIcon.setImageResource(draw);
            ivBankIcon.setVisibility(View.VISIBLE);
            // 选择银行后重新检查是否填写完整
            mTextWatcher.afterTextChanged(null);
        }

    }

    /**
     * One instance is shared by all five inputs and is also called by hand with null after a bank
     * pick.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // The lint warning is suppressed because View.setBackground exists only from API 16
        // onward.
        @SuppressLint("NewApi")
        @Override
        public void afterTextChanged(Editable s) {
            name = etName.getText().toString();
            cardNum = etCardNum.getText().toString();
            province = etProvince.getText().toString();
            county = etCounty.getText().toString();
            openBankName = etOpenBankName.getText().toString();
            // The non-short-circuit & checks every part, but the result is the same as with &&.
            // For example, all five fields filled but bankId still 0 gives false. A field holding
            // only a space counts as filled.
            boolean set = !name.equals("")
                    & !cardNum.equals("")
                    & !province.equals("")
                    & !county.equals("")
                    & !openBankName.equals("")
                    & bankId != 0;


            // A complete form gets the selector background and enables submitting. Otherwise the
            // button turns plain grey and taps are ignored.
            if (set) {
                tvSure.setBackground(getResources().getDrawable(R.drawable.selector_button_bg));
                isComplete = true;
            } else {
                tvSure.setBackgroundColor(getResources().getColor(R.color.grey_cc));
                isComplete = false;
            }


        }
    };
}
