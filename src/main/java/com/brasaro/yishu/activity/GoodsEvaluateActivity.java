/*
 * Lets the user rate and write a review for a product from an order. onCreate reads ProdId,
 * SONumber and ProviderId from the launching intent, binds the views, wires the listeners and sets
 * the header texts and a 5-star start. Publishing sends the text with a score derived from the
 * star count. On success it records the order number and state 301 on the application object, then
 * opens the product detail page and closes.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.MyRatingBar;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class GoodsEvaluateActivity extends BaseActivity implements View.OnClickListener {
    private YiShuApp mApplication;
    private TextView tvLeft, tvTitle;
    private MyRatingBar ratingBar;
    private Button publishBtn;
    private EditText content;
    private String prodId, providerId;
    private String soNumber;
    /**
     * Holds the star count last reported by the rating bar's listener; it starts at 0.
     */
    private int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_goods_evaluate_activity);
        mApplication = (YiShuApp) getApplication();
        prodId = getIntent().getStringExtra("ProdId");
        soNumber = getIntent().getStringExtra("SONumber");
        providerId = getIntent().getStringExtra("ProviderId");
        initViews();
        initEvents();
        initData();
    }

    private void initViews() {
        (($(R.id.iv_header_left))).setVisibility(View.GONE);
        tvLeft = (TextView) $(R.id.tv_header_left);
        tvTitle = (TextView) $(R.id.tv_header_title);
        ratingBar = (MyRatingBar) $(R.id.ratingBar);
        publishBtn = (Button) $(R.id.btn_publish);
        content = (EditText) $(R.id.edit_content);
    }

    private void initEvents() {
        tvLeft.setOnClickListener(this);
        publishBtn.setOnClickListener(this);
        ratingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int RatingCount) {
                score = RatingCount;
            }
        });
    }

    private void initData() {
        tvTitle.setText(getString(R.string.label_evaluate));
        tvLeft.setText(getString(R.string.label_cancel));
        tvLeft.setTextColor(Color.parseColor("#EA3D4A"));
        ratingBar.setStar(5.0f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_header_left:
            finish();
            break;
        case R.id.btn_publish:
            // Empty review text stops the submission with a toast and sends nothing.
            if (content.getText().length() == 0) {
                Utility.showToast(this, "评价内容不能为空！");
                break;
            }
            int Score;
            // The star count maps inversely: 0 or 1 star sends 30, 2 to 3 stars send 20, and 4 or
            // more send 10. For example, 4 stars send 10, and a score the listener never set (0)
            // sends 30.
            if (score <= 1) {
                Score = 30;
            } else if (score <= 3) {
                Score = 20;
            } else {
                Score = 10;
            }
            // The user id goes out as a string built from Constants.UserId, and the token is
            // passed last.
            ApiHelper.getInstance().commentGoods(this, prodId, soNumber,"" + Constants.UserId, content.getText().toString(), providerId, Score, new HttpUtil.CallBackResultPost() {
                @Override
                public void jsonCallback(JSONObject object) {
                    Utility.showToast(GoodsEvaluateActivity.this, "评论成功");
                    mApplication.setCurOrderSn(soNumber);
                    mApplication.setCurOrderState(301);
                    // The detail page is opened with the same product id and enterType 1 before
                    // this screen finishes.
                    Intent intent = new Intent(GoodsEvaluateActivity.this, MallGoodsDetailActivity.class);
                    intent.putExtra("ProductId", prodId);
                    intent.putExtra("enterType", 1);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void errorCallback(JSONObject object) {
                    Utility.showToastError(GoodsEvaluateActivity.this, object);
                }
            }, Constants.UserToken);
            break;
        }
    }
}
