/*
 * Shows a confirmation screen with an animated success image after an order is submitted. Order
 * ids, the order type, a worth flag and two prebuilt payment entities arrive as intent extras. The
 * view-order button passes the id, type and flag to the order detail screen. The pay button builds
 * a third payment entity from the order info id, type and device IP, and sends all three entities
 * to the payment-method screen. Both buttons close this screen after starting the next one.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.ALiPayEntity;
import com.brasaro.yishu.entity.WangyinPayEntity;
import com.brasaro.yishu.entity.WeiXinPayEntity;
import com.brasaro.yishu.util.ConnectionUtil;
import com.brasaro.yishu.impl.BaseActivity;

public class OrderCommitSuccessActivity extends BaseActivity {
	private ImageView iv_back;
	private TextView tv_title,chakan,pay;
	private ImageView iv_success;
	private TextView success;
	private String orderId,orderInfoId;
	private boolean isWorth;
	private int payStyle,orderType;
	private WangyinPayEntity payEntity;
	private WeiXinPayEntity weiXinPayEntity;
	private ALiPayEntity aLiPayEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_commit_success);
		orderId = getIntent().getStringExtra("order_id");
		orderInfoId = getIntent().getStringExtra("orderInfoId");
		payEntity = (WangyinPayEntity) getIntent().getSerializableExtra("payEntity");
		aLiPayEntity= (ALiPayEntity) getIntent().getSerializableExtra("aLiPayEntity");

		// orderType and isWorth fall back to 0 and false when their extras are absent.
		orderType = getIntent().getIntExtra("orderType", 0);
		payStyle=getIntent().getIntExtra("payStyle", 0);
		isWorth=getIntent().getBooleanExtra("isWorth",false);
		
		iv_back=(ImageView) findViewById(R.id.iv_header_left);
		tv_title=(TextView) findViewById(R.id.tv_header_title);
		iv_success=(ImageView) findViewById(R.id.iv_bidhistory_success);
		success=(TextView) findViewById(R.id.submit_half_up_tishi);
		chakan=(TextView) findViewById(R.id.submit_chakan);
		pay=(TextView)findViewById(R.id.submit_pay);
		// The image's drawable must be an AnimationDrawable or this cast fails, and start begins
		// its frames.
		AnimationDrawable frameAnimation = (AnimationDrawable) iv_success.getDrawable();
		frameAnimation.start();
		tv_title.setText("\u8ba2\u5355\u5df2\u63d0\u4ea4\u6210\u529f\uff01");
		success.setTypeface(null, android.graphics.Typeface.BOLD);
		
	//返回上页	
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	//查看订单
		chakan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(OrderCommitSuccessActivity.this,OrderDetailActivity.class);
				intent.putExtra("order_id", orderId).putExtra("type", orderType).putExtra("isWorth", isWorth);
				startActivity(intent);
				OrderCommitSuccessActivity.this.finish();
			}
		});
		
	//立即支付
		pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new entity is built on each press, so the IP is read at the moment of paying.
				weiXinPayEntity = new WeiXinPayEntity();
				weiXinPayEntity.setOrderinfo_id(orderInfoId);
				weiXinPayEntity.setType(orderType);
				weiXinPayEntity.setIp(ConnectionUtil.getIP());
				Intent intent2 =new Intent();
				// Entities missing from the launching intent are passed on as null extras.
				intent2.putExtra("payEntity", payEntity);
				intent2.putExtra("weiXinPayEntity", weiXinPayEntity);
				intent2.putExtra("aLiPayEntity", aLiPayEntity);

				intent2.setClass(OrderCommitSuccessActivity.this, PayWayActivity.class);
				startActivity(intent2);
				finish();
			}
		});
	}
	
}
