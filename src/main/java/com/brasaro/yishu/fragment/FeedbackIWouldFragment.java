/*
 * Lets the user pick one of eight feedback categories, type up to 100 characters and submit them.
 * The eight tiles, their unchecked and checked icons, and the category labels are kept in parallel
 * arrays indexed 0 to 7 in the same order, so the single index feedbackType picks both the
 * highlighted tile and the label that is sent. onCreateView finds the views, attaches listeners,
 * then builds the arrays. A tile click sets feedbackType and restyles every tile, a text watcher
 * keeps the character counter current, and submit checks the selection and length before posting
 * or opening the login screen.
 */
package com.brasaro.yishu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DrawableCenterTextView;

import org.json.JSONObject;

public class FeedbackIWouldFragment extends BaseFragment implements View.OnClickListener{

    //问题类型
    private DrawableCenterTextView pcOpetate; //网站操作
    private DrawableCenterTextView invidualAccount;//个人账户
    private DrawableCenterTextView couponIssues;//优惠券使用
    private DrawableCenterTextView contractIssues;//合同问题
    private DrawableCenterTextView auctionIssues;//商品问题
    private DrawableCenterTextView balanceIssues;//结算问题
    private DrawableCenterTextView refuandIssues;//售后服务
    private DrawableCenterTextView otherIssues;//其他问题

    private TextView fontNum;
    private EditText contentEt;
    private TextView submit;

    /**
     * Filled in initData; position i must be the tile whose onClick case sets feedbackType to i.
     */
    private DrawableCenterTextView[] textViews;

    /**
     * Normal icons, where index i belongs to textViews[i].
     */
    private Drawable[] uncheckdrawable;

    /**
     * Highlight icons, in the same order as uncheckdrawable.
     */
    private Drawable[] checkdrawable;

    /**
     * Index equals feedbackType: tapping the contract tile sets 3, and submit sends the fourth
     * label.
     */
    private String[] feedbackTypes=new String[]{"网站操作","个人账户","优惠券使用","合同问题","商品问题","结算问题","售后服务","其他问题"};

    /**
     * -1 means no category chosen yet; submit is refused until a tile click sets a value from 0 to
     * 7.
     */
    private int feedbackType= -1;//传递的参数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root's layout_ attributes are not applied; the container supplies
        // layout params when the fragment view is attached.
        View ret = inflater.inflate(R.layout.feedback_iwould_fragment, null, false);

        initViews(ret);

        // Listeners run only after onCreateView returns, by which time initData has filled the
        // arrays that changeTvStyle reads.
        initListener();

        initData();

        return ret;
    }



    /**
     *获取控件
     */
    private void initViews(View view){
        pcOpetate =(DrawableCenterTextView)view.findViewById(R.id.iwould_feedback_pc_operate);
        invidualAccount =(DrawableCenterTextView)view.findViewById(R.id.iwould_feedback_invidual_account);
        couponIssues =(DrawableCenterTextView)view.findViewById(R.id.iwould_feedback_coupon_issues);
        contractIssues =(DrawableCenterTextView)view.findViewById(R.id.iwould_feedback_contract_issues);
        auctionIssues =(DrawableCenterTextView)view.findViewById(R.id.iwould_feedback_auction_issues);
        balanceIssues =(DrawableCenterTextView)view.findViewById(R.id.iwould_feedback_balance_issues);
        refuandIssues =(DrawableCenterTextView)view.findViewById(R.id.iwould_feedback_refund_issues);
        otherIssues =(DrawableCenterTextView)view.findViewById(R.id.iwould_feedback_other_issues);

        fontNum =(TextView)view.findViewById(R.id.iwould_feedback_fontnum);
        contentEt =(EditText)view.findViewById(R.id.iwould_feedback_edittext);
        submit =(TextView)view.findViewById(R.id.iwould_feedback_submit);

    }



    /**
     *初始化参数
     */
    private void initData(){

        // This order defines what each index means, and it must match the onClick cases,
        // feedbackTypes and both drawable arrays.
        textViews =new DrawableCenterTextView[]{pcOpetate,invidualAccount,couponIssues
                ,contractIssues,auctionIssues,balanceIssues,refuandIssues,otherIssues};
        Drawable pcDrawable =getActivity().getResources().getDrawable(R.drawable.icon_pc_operate);
        // setCompoundDrawables draws a drawable using its existing bounds, so each icon is given
        // bounds at its minimum size first.
        pcDrawable.setBounds(0,0,pcDrawable.getMinimumWidth(),pcDrawable.getMinimumHeight());
        Drawable inviduaDrawable =getActivity().getResources().getDrawable(R.drawable.icon_invidual_account);
        inviduaDrawable.setBounds(0, 0, inviduaDrawable.getMinimumWidth(), inviduaDrawable.getMinimumHeight());
        Drawable couponDrawable =getActivity().getResources().getDrawable(R.drawable.icon_coupon_issues);
        couponDrawable.setBounds(0, 0, couponDrawable.getMinimumWidth(), couponDrawable.getMinimumHeight());
        Drawable contractDrawable =getActivity().getResources().getDrawable(R.drawable.icon_constract_issues);
        contractDrawable.setBounds(0, 0, contractDrawable.getMinimumWidth(), contractDrawable.getMinimumHeight());
        Drawable auctionDrawable =getActivity().getResources().getDrawable(R.drawable.icon_auction_issues);
        auctionDrawable.setBounds(0, 0, auctionDrawable.getMinimumWidth(), auctionDrawable.getMinimumHeight());
        Drawable balanceDrawable =getActivity().getResources().getDrawable(R.drawable.icon_balance_issues);
        balanceDrawable.setBounds(0, 0, balanceDrawable.getMinimumWidth(), balanceDrawable.getMinimumHeight());
        Drawable refundDrawable =getActivity().getResources().getDrawable(R.drawable.icon_refund_issues);
        refundDrawable.setBounds(0, 0, refundDrawable.getMinimumWidth(), refundDrawable.getMinimumHeight());
        Drawable otherDrawable =getActivity().getResources().getDrawable(R.drawable.icon_other_issues);
        otherDrawable.setBounds(0, 0, otherDrawable.getMinimumWidth(), otherDrawable.getMinimumHeight());

        // The highlight variants are prepared the same way so both icon sets have matching sizes.
        Drawable pcDrawableChecked=getActivity().getResources().getDrawable(R.drawable.icon_pc_operate_checked);
        pcDrawableChecked.setBounds(0,0,pcDrawableChecked.getMinimumWidth(),pcDrawableChecked.getMinimumHeight());
        Drawable inviduaDrawableChecked =getActivity().getResources().getDrawable(R.drawable.icon_invidual_issues_checked);
        inviduaDrawableChecked.setBounds(0, 0, inviduaDrawableChecked.getMinimumWidth(), inviduaDrawableChecked.getMinimumHeight());
        Drawable couponDrawableChecked =getActivity().getResources().getDrawable(R.drawable.icon_coupon_issues_checked);
        couponDrawableChecked.setBounds(0, 0, couponDrawableChecked.getMinimumWidth(), couponDrawableChecked.getMinimumHeight());
        Drawable contractDrawableChecked =getActivity().getResources().getDrawable(R.drawable.icon_contract_issues_checked);
        contractDrawableChecked.setBounds(0, 0, contractDrawableChecked.getMinimumWidth(), contractDrawableChecked.getMinimumHeight());
        Drawable auctionDrawableChecked =getActivity().getResources().getDrawable(R.drawable.icon_auction_issues_checked);
        auctionDrawableChecked.setBounds(0, 0, auctionDrawableChecked.getMinimumWidth(), auctionDrawableChecked.getMinimumHeight());
        Drawable balanceDrawableChecked =getActivity().getResources().getDrawable(R.drawable.icon_balance_issues_checked);
        balanceDrawableChecked.setBounds(0, 0, balanceDrawableChecked.getMinimumWidth(), balanceDrawableChecked.getMinimumHeight());
        Drawable refundDrawableChecked =getActivity().getResources().getDrawable(R.drawable.icon_refund_issues_checked);
        refundDrawableChecked.setBounds(0, 0, refundDrawableChecked.getMinimumWidth(), refundDrawableChecked.getMinimumHeight());
        Drawable otherDrawableChecked =getActivity().getResources().getDrawable(R.drawable.icon_other_issues_checked);
        otherDrawableChecked.setBounds(0, 0, otherDrawableChecked.getMinimumWidth(), otherDrawableChecked.getMinimumHeight());

        // Both arrays follow the tile order of textViews so changeTvStyle can index them with the
        // same i.
        uncheckdrawable =new Drawable[]{pcDrawable, inviduaDrawable,couponDrawable,contractDrawable
                ,auctionDrawable,balanceDrawable,refundDrawable,otherDrawable};
        checkdrawable=new Drawable[]{pcDrawableChecked, inviduaDrawableChecked,couponDrawableChecked,contractDrawableChecked
                ,auctionDrawableChecked,balanceDrawableChecked,refundDrawableChecked,otherDrawableChecked};
    }


    /**
     * Routes all eight tiles and the submit button to onClick, and ties the counter text to the
     * content field.
     */
    private void initListener(){

        pcOpetate.setOnClickListener(this);
        invidualAccount.setOnClickListener(this);
        couponIssues.setOnClickListener(this);
        contractIssues.setOnClickListener(this);
        auctionIssues.setOnClickListener(this);
        balanceIssues.setOnClickListener(this);
        refuandIssues.setOnClickListener(this);
        otherIssues.setOnClickListener(this);
        submit.setOnClickListener(this);

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Up to 100 characters shows "count/100" in black; beyond that it shows the excess
                // in red, e.g. 107 characters shows 7.
                if(contentEt.getText().length()<=100){
                    fontNum.setText(contentEt.getText().length() + "/100");
                    fontNum.setTextColor(getResources().getColor(R.color.special_show_btn_black));
                }else{
                    fontNum.setText("已超过" + (contentEt.getText().length() - 100) + "字");
                    fontNum.setTextColor(getResources().getColor(R.color.feedback_red));
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Each tile case stores its index and restyles all tiles, so only one category is selected
        // at a time.
        switch (v.getId()){
            case R.id.iwould_feedback_pc_operate:
                feedbackType=0;
                changeTvStyle(feedbackType);
                break;
            case R.id.iwould_feedback_invidual_account:
                feedbackType=1;
                changeTvStyle(feedbackType);
                break;
            case R.id.iwould_feedback_coupon_issues:
                feedbackType=2;
                changeTvStyle(feedbackType);

                break;
            case R.id.iwould_feedback_contract_issues:
                feedbackType=3;
               changeTvStyle(feedbackType);
                break;
            case R.id.iwould_feedback_auction_issues:
                feedbackType=4;
                changeTvStyle(feedbackType);

                break;
            case R.id.iwould_feedback_balance_issues:
                 feedbackType=5;
                changeTvStyle(feedbackType);

                break;
            case R.id.iwould_feedback_refund_issues:
                feedbackType=6;
                changeTvStyle(feedbackType);

                break;
            case R.id.iwould_feedback_other_issues:
                feedbackType=7;
                changeTvStyle(feedbackType);

                break;
            // The checks run in order (category chosen, at most 100 characters, not empty) and
            // only the first failure is toasted.
            case R.id.iwould_feedback_submit:
                //提交 请选择反馈的问题类型
                if(feedbackType==-1){
                    Utility.showToast(getActivity(), "请选择反馈的问题类型！");
                    return;
                }
                if(contentEt.getText().length()>100){
                    Utility.showToast(getActivity(), "不能超过100字！");
                    return;
                }

                if(contentEt.getText().length()==0){
                    Utility.showToast(getActivity(), "请输入反馈内容！");
                    return;
                }

                // By this point feedbackType is 0 to 7 and the text has 1 to 100 characters.
                submit(feedbackType, contentEt.getText().toString());
                break;
        }

    }


    /**
     * Posts only when DataUtil.isLogin() is true; otherwise it opens LoginActivity and sends
     * nothing, leaving the text and selection as they were.
     */
    private void submit(int feedbackType,String content){

        if(DataUtil.isLogin()){
            Utility.showSmallProgressDialog(getActivity(), "请稍后...");
            // The index is turned into its label here, so the server receives the category text,
            // not the number.
            ApiHelper.getInstance().addComment(getActivity(), content, feedbackTypes[feedbackType], new HttpUtil.CallBackResultPost() {
                @Override
                public void jsonCallback(JSONObject json) {
                    Utility.dismissSmallProgressDialog();

                    JSONObject data = JSONUtil.getJSONObject(json, "data", null);
                    // Success requires data.Status of 200; a missing Status reads as 0, and in
                    // that case the dialog closes with no message and the text is kept.
                    if (JSONUtil.getInt(data, "Status", 0) == 200) {
                        Utility.showToast(getActivity(), "反馈成功啦，可在《我的反馈》里面查看");
                        // Clearing the field fires afterTextChanged, which resets the counter to
                        // 0/100; the selected category stays highlighted.
                        contentEt.setText("");
                    }

                }

                @Override
                public void errorCallback(JSONObject json) {
                    // On error the dialog is only dismissed; no message is shown and the typed
                    // text remains.
                    Utility.dismissSmallProgressDialog();
                }
            }, Constants.UserToken);
        }else{

            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));

        }



    }



    /**
     * 改变文字的样式
     */
    private void changeTvStyle(int pos){

        // The bound 8 matches the length of textViews and both drawable arrays.
        for(int i=0;i<8;i++){

            // The chosen tile gets white text, a red background and its checked icon, since pos
            // equals i here.
            if(i==pos){
                textViews[i].setTextColor(Color.WHITE);
                textViews[i].setBackgroundColor(getActivity().getResources().getColor(R.color.feedback_red));
                textViews[i].setCompoundDrawables(checkdrawable[pos],null,null,null);
            }else{
                // Every other tile is reset to grey text, the framed background and its unchecked
                // icon, which clears any earlier selection.
                textViews[i].setTextColor(Color.parseColor("#aa000000"));
                textViews[i].setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.item_fram));
                textViews[i].setCompoundDrawables(uncheckdrawable[i], null, null, null);
            }
        }
    }
}
