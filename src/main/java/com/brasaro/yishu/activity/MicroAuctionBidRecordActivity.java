/*
 * Shows the bid history of one auction item and lets the user place a new bid from the same
 * screen. The item id and the bid increment come from the launching Intent, and getBidRecords
 * fetches pages of ten records into bidRecordEntities. Each non-empty response refills the adapter
 * and resets the bid box to the first record's price plus the increment. The minus and plus
 * buttons step that amount by the increment, and the bid button sends it through bid(); for some
 * failure statuses showPopwin opens a popup whose confirm button either opens recharging or
 * resends the same amount through b2b. The flags isRefresh, isLoad and isBibAgain tell the shared
 * response handler which list cleanup to apply.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.BidHistoryAdapter;
import com.brasaro.yishu.entity.BidRecordEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.AuctionPopupwindow;
import com.brasaro.yishu.view.CustomProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

@SuppressLint("NewApi")
public class MicroAuctionBidRecordActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private XRecyclerView lv;
    private View headView;
    private BidHistoryAdapter adapter;
    private TextView tv_again;
    private ImageView headerRightImg;
    private String goodsId;
    private List<BidRecordEntity> bidRecordEntities;
    private EditText bidEditText;
    /**
     * Bid increment as text, first taken from the "every_price" extra and later replaced by any
     * non-empty IncreaseRange the server returns; each price step parses it with
     * Double.parseDouble.
     */
    private String everyPrice = "";
    private String dledPrice = "";
    /**
     * Numeric copy of the bid box, reset after each load to the first record's price plus the
     * increment and moved by the minus and plus buttons; typing in the box does not update it.
     */
    private Double price=0.0;
    private Dialog progressDialog;
    /**
     * isLoad, isRefresh and isBibAgain are set before a request and are read and cleared by
     * getBidRecords's callbacks.
     */
    private boolean isLoad;
    private boolean isRefresh;
    private boolean isBibAgain;
    /**
     * Amount of the last submitted bid, kept so the popup's confirm button can resend it through
     * b2b.
     */
    private float preBidPrice ;
    /**
     * DispMoney from the latest bid or b2b response; b2b sends it back with the resent amount.
     */
    private String dispMoney;
    /**
     * bidCode selects the popup wording and the confirm action (13 or 14); bidType is set to 1 for
     * code 14 and passed to b2b.
     */
    private int bidCode,bidType,toDo;
    private AuctionPopupwindow auctionPopupwindow;
    private Toast mToast;
	/**
	 * A single Toast is reused, so a new message replaces the text of the one on screen instead of
	 * creating another; each call also recentres it.
	 */
	public void showToast(Context context,String msg){
		if(mToast==null){
			mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}else{
			mToast.setText(msg);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auction_micro_auction_bid_record_layout);
        // initView must run first, because initData and initListener both use the views it looks
        // up.
        initView();
        initData();
        initListener();
    }

    @SuppressLint("NewApi")
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_header_left);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        lv = (XRecyclerView) findViewById(R.id.pull_lv);
        tv_again = (TextView) findViewById(R.id.tv_bidhistory_again);
        // Inflated without a parent and added as a header, so it scrolls above the records.
        headView = LayoutInflater.from(this).inflate(R.layout.auction_bid_record_head_view, null, false);
        lv.addHeaderView(headView);
        findViewById(R.id.again_lv_cj_chujia_sub).setOnClickListener(mClickListener);
        findViewById(R.id.again_lv_cj_chujia_add).setOnClickListener(mClickListener);
        bidEditText = (EditText) findViewById(R.id.again_lv_cj_chujia_edit);
        headerRightImg=(ImageView) findViewById(R.id.iv_header_right);
        
    }

    public void initListener() {
        iv_back.setOnClickListener(mClickListener);
        tv_again.setOnClickListener(mClickListener);
        headerRightImg.setOnClickListener(mClickListener);
        // Both callbacks ask for ten records; refresh restarts at page 1, while load-more advances
        // page first and the error callback steps it back if the request fails.
        lv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                page = 1;
                getBidRecords(MicroAuctionBidRecordActivity.this,goodsId,page,10);
            }

            @Override
            public void onLoadMore() {
                page++;
                isLoad = true;
                getBidRecords(MicroAuctionBidRecordActivity.this,goodsId,page,10);
            }
        });
    }

    public void initData() {
        // This dialog is dismissed by whichever callback of the first getBidRecords request runs.
        progressDialog = CustomProgressDialog.createLoadingDialog(this, "正在加载数据");
        progressDialog.show();
        goodsId=getIntent().getStringExtra("goods_id");
        everyPrice =getIntent().getStringExtra("every_price");
        tv_title.setText("出价记录");
        bidRecordEntities = new ArrayList<>();
        lv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BidHistoryAdapter(this);
        lv.setAdapter(adapter);
        // page is already 1 here, since field initializers run when the object is constructed,
        // before onCreate.
        getBidRecords(MicroAuctionBidRecordActivity.this,goodsId,page,10);
    }


    @SuppressLint("NewApi")
	private View.OnClickListener mClickListener = new View.OnClickListener() {
        // "##.00" always prints two decimals but no leading zero, so zero would print as ".00";
        // the branches below write "0.00" for that case instead, while 12.5 prints as "12.50".
        private DecimalFormat format=new DecimalFormat("##.00");

		@Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_header_left:
                    finish();
                    break;
                case R.id.again_lv_cj_chujia_sub:
                    if(bidRecordEntities.size()>0){
                        // The step is taken only while the result stays at or above the first
                        // record's price: with 100 and an increment of 10, 120 goes to 110 and
                        // then 100, and at 100 the button does nothing.
                        if(price-Double.parseDouble(bidRecordEntities.get(0).getPrice())>=Double.parseDouble(everyPrice)) {
                            price -= Double.parseDouble(everyPrice);
                            if(price*100==0){
                            	bidEditText.setText("0.00");
                            }else{
                            	bidEditText.setText(format.format(price));
                            }
                            // The cursor is moved to the end so further typing appends to the new
                            // amount.
                            Selection.setSelection(bidEditText.getText(), bidEditText.getText().length());
                        }
                    }
                    break;
                case R.id.again_lv_cj_chujia_add:
                    // No upper bound; each tap adds one increment and rewrites the box.
                    price+=Double.parseDouble(everyPrice);
                    if(price*100==0){
                    	bidEditText.setText("0.00");
                    }else{
                    	bidEditText.setText(format.format(price));
                    }
                    Selection.setSelection(bidEditText.getText(), bidEditText.getText().length());
                    break;
                case R.id.tv_bidhistory_again:
                    // A user who is not logged in is sent to LoginActivity and nothing is bid.
                    if(!DataUtil.isLogin()){
                        Intent intent=new Intent();
                        intent.setClass(MicroAuctionBidRecordActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        // A bid is sent only when records exist and the typed amount is at least
                        // the first record's price plus the increment; with 100 and 10, 110 goes
                        // through and 105 shows the toast.
                        if(bidRecordEntities.size()>0&&bidEditText.getText().length()>0&&Double.parseDouble(bidEditText.getText().toString())>=Double.parseDouble(bidRecordEntities.get(0).getPrice()) + Double.parseDouble(everyPrice)) {
                            progressDialog = CustomProgressDialog.createLoadingDialog(MicroAuctionBidRecordActivity.this, "出价中...");
                            progressDialog.show();
                            // The typed text, not the price field, is what gets sent; it is kept
                            // as a float so the popup can resend it.
                            preBidPrice=Float.parseFloat(bidEditText.getText().toString());
                            bid(MicroAuctionBidRecordActivity.this,goodsId,preBidPrice);
                        }else{
                        	showToast(MicroAuctionBidRecordActivity.this,"请确认出价金额高于变动加价幅度");
                        }
                    }
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }

    private int page=1;

    public void bid(Context context,final String goodsId,float price){
        ApiHelper.getInstance().bidMall(context, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                // The result sits under data.SetBidMod; when that object is missing or empty,
                // nothing beyond dismissing the dialog happens.
                JSONObject data=JSONUtil.getJSONObject(object,"data",null);
                JSONObject jsonObject=JSONUtil.getJSONObject(data,"SetBidMod",null);
                if(jsonObject!=null&&jsonObject.length()>0){
                    boolean isSucceed=JSONUtil.getBoolean(jsonObject,"IsSuccessful",false);
                    String msg=JSONUtil.getString(jsonObject,"CheckMessage","");
                    dispMoney=JSONUtil.getString(jsonObject,"DispMoney","");
                    // A new increment from the server applies to later price steps and to the
                    // reload below.
                    String tempEveyPrice = JSONUtil.getString(jsonObject, "IncreaseRange", "");
                    if(!tempEveyPrice.equals("")){
                        everyPrice=tempEveyPrice;
                    }
                    Utility.showToast(MicroAuctionBidRecordActivity.this,msg);
                    // On success the list is reloaded from page 1; isBibAgain makes the callback
                    // drop the old rows only when new rows arrive, so an empty reload leaves the
                    // old list shown.
                    if(isSucceed){
                    	isBibAgain=true;
                    	page=1;
                        getBidRecords(MicroAuctionBidRecordActivity.this,goodsId,1,10);
                    }else{
                    	// Statuses 40 and 110 lead to the recharge popup (bidCode 13), and 45 and
                    	// 100 to the popup whose confirm calls b2b (bidCode 14, bidType 1); any
                    	// other status, including a missing one read as -1, only shows the toast
                    	// above.
                    	int checkStatus=JSONUtil.getInt(jsonObject,"CheckStatus",-1);
                        toDo=1;
                    	switch(checkStatus){
                    	case 40:
                    	case 110:// 显示充值
                      		bidCode=13;
                      	    showPopwin(dispMoney, msg);
                    		break;
                    	case 45:
                    	case 100:
                    	    bidCode=14;
                    	    bidType=1;
                    	    showPopwin(dispMoney, msg);
                    		break;
                    	}
                    }
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                Utility.showToastError(MicroAuctionBidRecordActivity.this,object);
            }
        },goodsId,price);
    }

    /**
     * One callback body serves the first load, refresh, load-more and the reload after a bid.
     */
    private void getBidRecords(Context context,String goodsId,int page,int count){
        ApiHelper.getInstance().getBidRecords(context, new HttpUtil.CallBackResultPost() {
            private boolean isGetNew;

            @Override
            public void jsonCallback(JSONObject object) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                try{
                    JSONObject data=JSONUtil.getJSONObject(object,"data",null);
                    // This count is the server's TotalRecords shown in the title; it shadows the
                    // page-size parameter.
                    int count=JSONUtil.getInt(data,"TotalRecords",0);
                    JSONArray array=JSONUtil.getJSONArray(data,"CustomerBidList",null);
                    if(isLoad){
                        lv.loadMoreComplete();
                        isLoad=false;
                    }

                    // A refresh clears the list before appending page 1, even when that page comes
                    // back empty.
                    if(isRefresh){
                        lv.refreshComplete();
                        bidRecordEntities.clear();
                        isRefresh=false;
                    }
                    if(array!=null&&array.length()>0){
                    	if(isBibAgain){
                    		bidRecordEntities.clear();
                    		isBibAgain=false;
                    	}
                        for(int i=0;i<array.length();i++){
                            JSONObject obj=array.getJSONObject(i);
                            BidRecordEntity entity=new BidRecordEntity();
                            entity.parseJson(obj);
                            bidRecordEntities.add(entity);
                        }

                        tv_title.setText("出价记录（共"+count+"条）");
                        // Rows are appended in server order and element 0 is taken as the price to
                        // beat; with 100 and an increment of 10 the box shows "110.0", because the
                        // double sum is concatenated rather than formatted.
                        bidEditText.setText(Double.parseDouble(bidRecordEntities.get(0).getPrice()) + Double.parseDouble(everyPrice)+"");
                        // price is resynced from the box so later steps start from the new
                        // minimum.
                        price = Double.parseDouble(bidEditText.getText().toString());
                        Selection.setSelection(bidEditText.getText(), bidEditText.getText().length());
                        // The whole accumulated list is given to the adapter, so load-more pages
                        // appear after earlier ones.
                        adapter.setList(bidRecordEntities);
                    }
                }catch (JSONException e){
                    // Rows parsed before the exception stay in bidRecordEntities, but the adapter
                    // is not given the list here; only the animations are ended.
                    e.printStackTrace();
                    if(isLoad){
                        lv.loadMoreComplete();
                        isLoad=false;
                    }

                    if(isRefresh){
                        lv.refreshComplete();
                        isRefresh=false;
                    }
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                if(isLoad){
                    lv.loadMoreComplete();
                    isLoad=false;
                    // The outer field is named explicitly because the parameter page shadows it;
                    // stepping it back makes the next pull ask for the same page again.
                    MicroAuctionBidRecordActivity.this.page--;
                }
                if(isRefresh){
                    lv.refreshComplete();
                    isRefresh=false;
                }
                Utility.showToastError(MicroAuctionBidRecordActivity.this,object);
            }
        },goodsId,page,count, Constants.UserToken,"-1");
    }
    /**
     * Listener for the popup opened by showPopwin; close and cancel both only dismiss it.
     */
    protected View.OnClickListener mOnClickListener2 = new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
	        switch (arg0.getId()) {
	        case R.id.iv_popup_auction_close:
	        case R.id.bt_popup_auction_cancel:
	            if(auctionPopupwindow!=null){
	           	 auctionPopupwindow.dismiss();
	            }
	        	auctionPopupwindow.dismiss();
	            break;
	        case R.id.tv_explain:
	        	Intent intent2;
				// Opens RuleActivity on an HTML page bundled in the app's assets.
				intent2 =new Intent(MicroAuctionBidRecordActivity.this, RuleActivity.class);
		        intent2.putExtra("type",2);
		        intent2.putExtra("name","保证金须知");
		        intent2.putExtra("url","file:///android_asset/bid_rule.html");
		        startActivity(intent2);
	            break;
	        case R.id.bt_popup_auction_sure:
	        	if(auctionPopupwindow!=null){
		        	   switch(bidCode){
	                  	// Code 13 opens RechargeActivity and closes the popup.
	                  	case 13:				
	                  		// 充值
	                  		startActivity(new Intent(MicroAuctionBidRecordActivity.this, RechargeActivity.class));
	                  		auctionPopupwindow.dismiss();
	    	                break;
	                  		
	                  	case 14:
	                  		// Code 14 resends the last bid amount through b2b, for logged-in users
	                  		// only; the popup stays open until b2b reports success.
	                  		if(DataUtil.isLogin()){
		                  		  b2b(preBidPrice);		        		   
	                  		}
	                  		break;
	        	   }
	            }		
	        	break;
	        }
	    }
	 };
	 /**
	  * Code 13 gets the recharge wording and the bid_code_12 image; every other code gets the
	  * other wording and bid_code_13; tv_title only anchors the centred popup to this window.
	  */
	 private void showPopwin(String m,final String msg){
		 String cancel;
		 String sure;
		 String status = "保证金须知 >>";
		 if(bidCode==13){
		 	sure="立即充值";
		 }else{
		 	sure="不了";
		 }	
		 if(bidCode==13){
			 cancel="好的";
		 }else{
			 cancel="我先看看";
		 }
		Drawable imageRes;
		if(bidCode==13 ){
			imageRes =getResources().getDrawable(R.drawable.bid_code_12);
		}
		else
		{
			imageRes =getResources().getDrawable(R.drawable.bid_code_13);
		}
		auctionPopupwindow=new AuctionPopupwindow(this,mOnClickListener2,msg,sure,cancel,status,imageRes);
		auctionPopupwindow.showAtLocation(tv_title, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Sends the user token, goodsId, the amount, the DispMoney from the failed bid, bidType and
	 * fixed values; unlike bid, it does not reload the list afterwards.
	 */
	public void b2b(float price){
		 ApiHelper.getInstance().b2b(this, new HttpUtil.CallBackResultPost() {
	            public void jsonCallback(JSONObject object) {
	            	// DispMoney, the increment and the toast are updated from the reply as in bid,
	            	// but the popup is dismissed only when IsSuccessful is true.
	            	JSONObject data = JSONUtil.getJSONObject(object, "data", null);
	                JSONObject p = JSONUtil.getJSONObject(data, "SetBidMod", null);
	                String msg=JSONUtil.getString(p,"CheckMessage","");
                    dispMoney=JSONUtil.getString(p,"DispMoney","");
	                String tempEveyPrice = JSONUtil.getString(p, "IncreaseRange", "");
	                if(!tempEveyPrice.equals("")){
	                    everyPrice=tempEveyPrice;
	                }
	                Utility.showToast(MicroAuctionBidRecordActivity.this,msg);
	                if(p != null && p.length() > 0){
	                    boolean isSuccess=JSONUtil.getBoolean(p,"IsSuccessful",false);
	                    if(isSuccess) {
	                    	auctionPopupwindow.dismiss();
	                    }
	                }
	            }
	
	            // On an error only a toast is shown, and the popup stays open for another try.
	            public void errorCallback(JSONObject object) {
	                Utility.showToastError(MicroAuctionBidRecordActivity.this, object);
	            }
	        }, Constants.UserToken,goodsId,price,dispMoney,"-1",bidType,1,1);
	 }
}
