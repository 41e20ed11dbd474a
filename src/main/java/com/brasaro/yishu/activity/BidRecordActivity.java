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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.brasaro.yishu.view.DailiBidPopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 出价记录界面
 */
@SuppressLint("NewApi") 
public class BidRecordActivity extends BaseActivity {

    /**
     * Record list. A header view is added in initView, and its pull-to-refresh and load-more
     * gestures call getBidRecords.
     */
    private XRecyclerView lv;
    private View headView;
    private BidHistoryAdapter adapter;
    private TextView tv_title;
    private TextView tv_again;
    private ImageView iv_back;
    private String goodsId;
    private String specialId;
    private EditText bidEditText;
    private EditText dailiEditText;
    /**
     * Increment as a string, first from the "every_price" extra and later replaced by any
     * non-empty IncreaseRange in a response. Every stepper and the submit check parse it with
     * Double.parseDouble.
     */
    private String everyPrice = "";
    private AuctionPopupwindow auctionPopupwindow;
    private String dispMoney;
    private int auctionType;
    private TextView dailiTv;
    private ImageView headerRightImg;
    /**
     * isDaili is true once an agent price exists, either from the intent or after a successful
     * setAgentPrice. isLoad and isRefresh mark which list gesture is pending, so the records
     * callback can complete its spinner.
     */
    private boolean isDaili, isLoad, isRefresh;
    /**
     * Seeds dailiPrice in initData when it is non-empty.
     */
    private String dlPrice = "";
    /**
     * Agent price already set. It is handed back to the caller as a double on leaving and is
     * rewritten after a successful setAgentPrice.
     */
    private String dledPrice = "";
    private DailiBidPopupWindow dailiBidPopupWindow;
	/**
	 * Amount in bidEditText. Each records response resets it to the top price plus the increment,
	 * and the bid steppers change it.
	 */
	private Double price = 0.0;
	/**
	 * Amount shown in the daili popup's edit text, changed by daili_add and daili_sub.
	 */
	private Double dailiPrice = 0.0;
    /**
     * A single Toast is reused, so a repeated showToast replaces the text instead of queueing
     * another toast.
     */
    private Toast mToast;//全局Toast
	private Dialog progressDialog;
	/**
	 * Amounts last submitted by bid and setAgentPrice, kept so that b2b can resend the right one.
	 */
	private float preBidPrice;
	private float preDailiPrice;
	/**
	 * 13 for CheckStatus 110 or 40, 14 for 100 or 45. It picks the popup's texts and image and
	 * what its confirm button does.
	 */
	private int bidCode;
	/**
	 * 1 after a failed bid, 2 after a failed agent price; passed to b2b.
	 */
	private int bidType;
	/**
	 * 1 after a failed bid, 2 after a failed agent price; picks which pending amount b2b resends.
	 */
	private int toDo;
    /**
     * Tell the next records response with a non-empty list to clear the list before appending,
     * because a successful bid or agent price reloads page 1.
     */
    private boolean isBibAgain, isDailiAgain;

    /**
     * Shows the reused toast centred on screen.
     */
    public void showToast(Context context, String info) {
        if (null == mToast) {
            mToast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(info);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
    
	/**
	 * Handles the header back button, the bid steppers and submit, and the daili popup buttons.
	 * The popup is built with this same listener, so its button ids arrive here too.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		// Two decimals with optional integer digits, so 0 would format as ".00" and 0.5 as ".50".
		// The price*100==0 checks below write "0.00" for zero instead.
		DecimalFormat  format  = new DecimalFormat( "##.00" );
		private InputMethodManager imm;
	
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_header_left:
				{
					// Returns the launching intent to the caller with the agent price under result
					// code 20.
					Intent intentback = getIntent();
					intentback.putExtra("bidrecord_daili_price", Double.parseDouble(dledPrice));
					setResult(20,intentback);
					BidRecordActivity.this.finish();
					break;
				}
				case R.id.again_lv_cj_chujia_sub://再次出价：减一档加价幅度
					// Steps down only while the bid is at least one increment above the top
					// record. With a top price of 100 and an increment of 10, 120 goes to 110 and
					// 110 goes to 100. From 100 the difference of 0 is below 10, so nothing
					// changes.
					if (bidRecordEntities.size()>0 && price - Double.parseDouble(bidRecordEntities.get(0).getPrice()) >= Double.parseDouble(everyPrice) ) {
                        price = price - Double.parseDouble(everyPrice);
                        if(price*100==0){
                            bidEditText.setText("0.00");
                        }else{
                            bidEditText.setText(format.format(price));
                        }
    					Selection.setSelection(bidEditText.getText(),bidEditText.getText().length());
					}
					break;
				// Steps up one increment with no upper bound.
				case R.id.again_lv_cj_chujia_add:
					price = price + Double.parseDouble(everyPrice);
                    if(price*100==0){
                        bidEditText.setText("0.00");
                    }else{
                        bidEditText.setText(format.format(price));
                    }
					Selection.setSelection(bidEditText.getText(),bidEditText.getText().length());
				break;
				// Requires login. A new popup is built on each tap and its edit text is fetched
				// from it.
				case R.id.tv_setdaili_again:
					if (!DataUtil.isLogin()) {
						Intent intent = new Intent();
						intent.setClass(BidRecordActivity.this, LoginActivity.class);
						startActivity(intent);
						return;
					}
					if (!isDaili) {
						dailiBidPopupWindow = new DailiBidPopupWindow(BidRecordActivity.this, mClickListener);
						dailiBidPopupWindow.showAtLocation(tv_title,Gravity.CENTER, 0, 0);
						dailiEditText = dailiBidPopupWindow.getEditText();
						// Uses Double's string form, so 120 appears as "120.0" rather than in the
						// two-decimal format.
						dailiEditText.setText(price+"");
						dailiPrice = price;
					} else {
						// Pre-fills the larger of the stored agent amount and the current bid.
						// With dailiPrice 150 and price 120 it shows 150. With 100 and 120 it
						// shows 120 and raises dailiPrice to 120.
						Utility.showToast(BidRecordActivity.this, "您已经设置的代理价为" + dledPrice);
						dailiBidPopupWindow = new DailiBidPopupWindow(BidRecordActivity.this,mClickListener);
						dailiBidPopupWindow.showAtLocation(tv_title,Gravity.CENTER, 0, 0);
						dailiEditText = dailiBidPopupWindow.getEditText();
						dailiEditText.setText((dailiPrice<price)?price+"":dailiPrice+"");
						if (dailiPrice < price) dailiPrice = price;
					}
					Selection.setSelection(dailiEditText.getText(),dailiEditText.getText().length());
					break;
				case R.id.tv_bidhistory_again:
					if (!DataUtil.isLogin()) {
						Intent intent = new Intent();
						intent.setClass(BidRecordActivity.this, LoginActivity.class);
						startActivity(intent);
						return;
					}
					// The bid must reach at least the first record's price plus one increment.
					// With 100 and 10, the minimum is 110. With no loaded record or an empty field
					// only the toast shows.
					if (bidRecordEntities.size() > 0 && !bidEditText.getText().toString().isEmpty() && Double.parseDouble(bidEditText.getText().toString()) >= Double.parseDouble(bidRecordEntities.get(0).getPrice()) + Double.parseDouble(everyPrice)) {
						// Replaces the shared dialog field; the bid callbacks dismiss whatever it
						// holds, because bid itself shows none.
						progressDialog = CustomProgressDialog.createLoadingDialog(BidRecordActivity.this,"出价中...");
						progressDialog.show();
						// Kept so that a confirm on the recharge or b2b popup can resend the same
						// amount.
						preBidPrice = Float.parseFloat(bidEditText.getText().toString());
						bid(BidRecordActivity.this,Constants.UserToken,goodsId,preBidPrice);
					} else {
						showToast(BidRecordActivity.this, "请确认出价金额高于变动加价幅度");
					}
				break;
				case R.id.daili_close:
					if(dailiBidPopupWindow != null)
					dailiBidPopupWindow.dismiss();
					break;
				case R.id.daili_sub:
					// Same lower-bound rule as the bid stepper, measured against the top record's
					// price.
					if (bidRecordEntities.size()>0 && dailiPrice - Double.parseDouble(bidRecordEntities.get(0).getPrice()) >= Double.parseDouble(everyPrice) ) {
						dailiPrice = dailiPrice - Double.parseDouble(everyPrice);
						if(dailiPrice*100 == 0){
							dailiEditText.setText("0.00");
						}else
						{
							dailiEditText.setText(format.format(dailiPrice));	
						}
						Selection.setSelection(dailiEditText.getText(),dailiEditText.getText().length());
					}
					break;
				case R.id.daili_add:
					dailiPrice = dailiPrice + Double.parseDouble(everyPrice);
					if(dailiPrice*100 == 0)
					{
						dailiEditText.setText("0.00");
					}else
					{
						dailiEditText.setText(format.format(dailiPrice));	
					}
					Selection.setSelection(dailiEditText.getText(),dailiEditText.getText().length());
					break;
				case R.id.daili_sure:
					// An empty field does nothing. Otherwise the popup stays open until
					// setAgentPrice succeeds.
					if (dailiEditText.getText().toString().isEmpty()) break;
					preDailiPrice = Float.parseFloat(dailiEditText.getText().toString());
					setAgentPrice(BidRecordActivity.this,Constants.UserToken,goodsId,preDailiPrice);
					break;
				case R.id.daili_not:
					if(dailiBidPopupWindow != null)
					dailiBidPopupWindow.dismiss();
					break;
			}

		}
	};
    /**
     * Current page number. onLoadMore increments it before requesting, and the records error
     * callback rolls it back.
     */
    private int page = 1;
    /**
     * Created in initData. Index 0 is read as the top price by the steppers, the submit check and
     * the records callback.
     */
    private List<BidRecordEntity> bidRecordEntities;
	
	/**
	 * Listener for the buttons of the AuctionPopupwindow built in showPopwin.
	 */
	protected View.OnClickListener mOnClickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_popup_auction_close:
                case R.id.bt_popup_auction_cancel:
                    if (auctionPopupwindow != null) {
                        auctionPopupwindow.dismiss();
                    }

                    auctionPopupwindow.dismiss();
                    break;
                case R.id.bt_popup_auction_sure:
                    if (auctionPopupwindow != null) {
                        switch (bidCode) {
                            case 13:
								Intent intent =null;
								 intent = new Intent(BidRecordActivity.this, RechargeActivity.class);
                                    startActivity(intent);
                                    auctionPopupwindow.dismiss();
                                break;
                            case 14:
								if (!DataUtil.isLogin()) {
									return;
								}
								b2b(toDo==1?preBidPrice:preDailiPrice);
								break;
                        }
                    }
                    break;
				// Opens RuleActivity on the local asset page with type 2.
				case R.id.tv_explain:/*保证金须知*/
					Intent intent2 = new Intent(BidRecordActivity.this, RuleActivity.class);
					intent2.putExtra("type", 2);
					intent2.putExtra("name", "保证金须知");
					intent2.putExtra("url", "file:///android_asset/bid_rule.html");
					startActivity(intent2);
					break;
            }
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, which uses tv_title, lv and bidEditText's list;
		// listeners are attached last.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auction_bid_record_layout);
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
		headView = LayoutInflater.from(this).inflate(R.layout.auction_bid_record_head_view, null,false);
		lv.addHeaderView(headView);
		dailiTv = (TextView)findViewById(R.id.tv_setdaili_again);
		findViewById(R.id.again_lv_cj_chujia_sub).setOnClickListener(mClickListener);
		findViewById(R.id.again_lv_cj_chujia_add).setOnClickListener(mClickListener);
		bidEditText = (EditText)findViewById(R.id.again_lv_cj_chujia_edit);
		headerRightImg = (ImageView)findViewById(R.id.iv_header_right);
	}
	
	/**
	 * Refresh resets page to 1 and sets isRefresh. Load more increments page and sets isLoad, so
	 * the records callback knows which spinner to stop.
	 */
	public void initListener() {
		iv_back.setOnClickListener(mClickListener);
		tv_again.setOnClickListener(mClickListener);
		headerRightImg.setOnClickListener(mClickListener);
		dailiTv.setOnClickListener(mClickListener);
		lv.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				page = 1;
				getBidRecords(BidRecordActivity.this, goodsId, page, 10);
			}

			@Override
			public void onLoadMore() {
				page++;
				isLoad = true;
				getBidRecords(BidRecordActivity.this, goodsId, page, 10);
			}
		});
	}
	
	/**
	 * Shows a loading dialog that the first records response dismisses, reads the extras, sets up
	 * the list and requests page 1 with 10 rows.
	 */
	public void initData() {
		progressDialog = CustomProgressDialog.createLoadingDialog(this,"正在加载数据");
		progressDialog.show();
		goodsId = getIntent().getStringExtra("goods_id");
		specialId = getIntent().getStringExtra("specialId");
		everyPrice = getIntent().getStringExtra("every_price");
		type = getIntent().getIntExtra("type", 0);
		dlPrice = getIntent().getStringExtra("daili_price");
		dledPrice = getIntent().getStringExtra("dailied_price");
		isDaili = getIntent().getBooleanExtra("isDaili", false);
		auctionType = getIntent().getIntExtra("artistType", 0);
		tv_title.setText("出价记录");
		if(dlPrice!=null && !dlPrice.isEmpty())
		{
			// Parsed only when present and non-empty; otherwise dailiPrice stays 0.0.
			dailiPrice = Double.parseDouble(dlPrice);
		}
		bidRecordEntities = new ArrayList<BidRecordEntity>();
		lv.setLayoutManager(new LinearLayoutManager(this));
		adapter = new BidHistoryAdapter(this);
		lv.setAdapter(adapter);		
		getBidRecords(this, goodsId, page, 10);
	}
	
	
    @Override
    protected void onResume() {
        super.onResume();
    }

	/**
	 *设置代理出价
	 * @param goodsId
	 * @param userToken
	 * @param price
	 */
	private void setAgentPrice(final Context context, String userToken, final String goodsId, final float price) {
		// Posts the agent price and shows its own dialog. The response is read from
		// data.SetBidMod, and a missing or empty SetBidMod ends the callback silently.
		progressDialog = CustomProgressDialog.createLoadingDialog(context,"正在设置代理价...");
		progressDialog.show();
		ApiHelper.getInstance().setAgentPrice(context, new HttpUtil.CallBackResultPost() {


			@Override
			public void jsonCallback(final JSONObject object) {
				if(progressDialog != null)
				{
					progressDialog.dismiss();
				}
				JSONObject data = JSONUtil.getJSONObject(object, "data", null);
				JSONObject setBidMod = JSONUtil.getJSONObject(data, "SetBidMod", null);
				if (setBidMod != null && setBidMod.length() > 0) {
					boolean isSuccessful = JSONUtil.getBoolean(setBidMod, "IsSuccessful", false);
					String message = JSONUtil.getString(setBidMod, "CheckMessage", "");
					dispMoney = JSONUtil.getString(setBidMod, "DispMoney", "");
                    String increaseRange = JSONUtil.getString(setBidMod, "IncreaseRange", "");
                    // A non-empty IncreaseRange replaces the increment used by every later step
                    // and check.
                    if(!increaseRange.equals("")) {
                        everyPrice = increaseRange;
                    }
					Utility.showToast(context, message);
					if (isSuccessful) {
						// On success, marks that an agent price exists, closes the popup and
						// reloads page 1. isDailiAgain makes that reload clear the old rows.
						isDaili = true;
						isDailiAgain = true;
						if(dailiBidPopupWindow != null)
						dailiBidPopupWindow.dismiss();
						// Float string form, such as 150.0f becoming "150.0", later parsed by
						// Double.parseDouble on leaving.
						dledPrice = "" +price;
						getBidRecords(context,goodsId,1,10);
					} else
					{
						int checkStatus = JSONUtil.getInt(setBidMod,"CheckStatus",-1);
						toDo = 2;
						// 110 and 40 lead to the recharge popup; 100 and 45 lead to the b2b popup
						// with bidType 2. Any other status only shows the toast.
						switch (checkStatus) {
							case 110:{
								bidCode = 13;
								showPopwin(dispMoney,message);
                                break;
							}
                            case 40:
								bidCode = 13;
                                showPopwin(dispMoney,message);
                                break;
							case 100: {
								bidCode = 14;
								bidType = 2;
								showPopwin(dispMoney,message);
								break;
							}
							case 45:
								bidCode = 14;
								bidType = 2;
                                showPopwin(dispMoney,message);
                                break;
						}
					}
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				if(progressDialog != null)
				{
					progressDialog.dismiss();
				}
				Utility.showToastError(context,object);
			}
		}, Constants.UserToken, goodsId, price,specialId,1,auctionType);
	}
	
	
	public void bid(final Context context, String userId, final String goodsId,final float price) {
		ApiHelper.getInstance().bid(context, new HttpUtil.CallBackResultPost() {


			@Override
			public void jsonCallback(final JSONObject object) {
				if(progressDialog != null)
				{
					progressDialog.dismiss();
				}
				JSONObject data = JSONUtil.getJSONObject(object, "data", null);
				JSONObject setBidMod = JSONUtil.getJSONObject(data, "SetBidMod", null);
				if (setBidMod != null && setBidMod.length()>0) {
					boolean isSuccessful = JSONUtil.getBoolean(setBidMod, "IsSuccessful", false);
					String message = JSONUtil.getString(setBidMod, "CheckMessage", "");
					dispMoney = JSONUtil.getString(setBidMod, "DispMoney", "");
                    String increaseRange = JSONUtil.getString(setBidMod, "IncreaseRange", "");
                    if(!increaseRange.equals("")) {
                        everyPrice = increaseRange;
                    }
					Utility.showToast(BidRecordActivity.this, message);
					if (isSuccessful) {
						isBibAgain = true;
						getBidRecords(BidRecordActivity.this,goodsId,1,10);
					} else
					{
						int checkStatus = JSONUtil.getInt(setBidMod,"CheckStatus",-1);
						toDo = 1;
						switch (checkStatus) {
							case 110:{
								bidCode = 13;
                                showPopwin(dispMoney,message);
                                break;
							}
							case 40:
                                bidCode = 13;
								showPopwin(dispMoney,message);
                                break;
							case 100: {
								bidCode = 14;
								bidType = 1;

								showPopwin(dispMoney,message);
								break;
							}
							case 45:
								bidCode = 14;
								bidType = 1;
                                showPopwin(dispMoney,message);
                                break;
						}
					}
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				if(progressDialog != null)
				{
					progressDialog.dismiss();
				}
				Utility.showToastError(BidRecordActivity.this,object);
			}
		},userId,goodsId,price,specialId,1,auctionType);
	}
	
	
	/**
	 * Requests one page and merges it into bidRecordEntities. The page argument is sent as given;
	 * for success reloads it is 1 while the page field keeps its value.
	 */
	private void getBidRecords(final Context context, String goodsId, int page,int pageSize) {
		ApiHelper.getInstance().getBidRecords(context, new HttpUtil.CallBackResultPost() {
			private boolean isGetNew;
            
			@Override
			public void jsonCallback(final JSONObject object) {
				if(progressDialog != null)
				{
					progressDialog.dismiss();
				}
                try {
                    JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                    int totalRecords = JSONUtil.getInt(data, "TotalRecords", 0);
                    JSONArray customerBidList = JSONUtil.getJSONArray(data, "CustomerBidList", null);
                    // Completes whichever gesture started this request. A refresh also clears the
                    // list before the new rows are appended.
                    if (isLoad) {
                        lv.loadMoreComplete();
                        isLoad = false;
                    }
                    if (isRefresh) {
                        lv.refreshComplete();
                        bidRecordEntities.clear();
                        isRefresh = false;
                    }
                    // An empty or missing list leaves the rows, title and bid field untouched, so
                    // a load-more past the end adds nothing.
                    if (customerBidList != null && customerBidList.length() > 0) {
                        if (isBibAgain) {
                            bidRecordEntities.clear();
                            isBibAgain = false;
                        } else if (isDailiAgain) {
                            bidRecordEntities.clear();
                            isDailiAgain = false;
                        }
                        for (int i = 0; i < customerBidList.length(); i++) {
                            JSONObject obj = customerBidList.getJSONObject(i);
                            BidRecordEntity entity = new BidRecordEntity();
                            entity.parseJson(obj);
                            bidRecordEntities.add(entity);
                        }
                        tv_title.setText("出价记录（共" + totalRecords + "条）");
                        // Pre-fills the minimum valid bid. A top price "100" with increment "10"
                        // gives "110.0", which price then re-reads.
                        bidEditText.setText("" + (Double.parseDouble(bidRecordEntities.get(0).getPrice()) + Double.parseDouble(everyPrice)));
						price = Double.parseDouble(bidEditText.getText().toString());
    					Selection.setSelection(bidEditText.getText(),bidEditText.getText().length());
                        adapter.setList(bidRecordEntities);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isLoad) {
                        lv.loadMoreComplete();
                        isLoad = false;
                    }
                    if (isRefresh) {
                        lv.refreshComplete();
                        isRefresh = false;
                    }
                }
            }

			@Override
			public void errorCallback(JSONObject object) {
				if(progressDialog != null)
				{
					progressDialog.dismiss();
				}
				Utility.showToastError(BidRecordActivity.this,object);
				if (isLoad) {
					lv.loadMoreComplete();
					isLoad = false;
					BidRecordActivity.this.page--;
				}
				if (isRefresh) {
					lv.refreshComplete();
					isRefresh = false;
				}
			}
		},goodsId,page,pageSize,Constants.UserToken,specialId);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the back key, returns the agent price to the caller under result code 20 before the
		// default handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK || event.equals(0)) {
            Intent intentBack = getIntent();
            intentBack.putExtra("bidrecord_daili_price", Double.parseDouble(dledPrice));
            setResult(20,intentBack);
        }

		return super.onKeyDown(keyCode, event);
	}

	
    /**
     * Read from the "type" extra in initData.
     */
    private int type;

	/**
	 * Builds a new popup anchored to the title. Code 13 gets the recharge texts and the
	 * bid_code_12 image; any other code gets the alternative texts and bid_code_13.
	 */
	private void showPopwin(String money,String message) {
		String title = message;
		
		String explain = "保证金须知 >>";
		
		String sure;
		if (bidCode==13) {
			sure = "立即充值";
		}else{
			sure = "不了";
		}
		
		String cancel;
		if (bidCode==13) {
			cancel = "好的";
		}else{
			cancel = "我先看看";
		}
		Drawable drawable;
		if (bidCode==13) {
			drawable = getResources().getDrawable(R.drawable.bid_code_12);
		}else{
			drawable = getResources().getDrawable(R.drawable.bid_code_13);
		}
		//创建并显示popWindow
		auctionPopupwindow = new AuctionPopupwindow(BidRecordActivity.this, mOnClickListener2,title,sure,cancel,explain,drawable);
		auctionPopupwindow.showAtLocation(tv_title, Gravity.CENTER, 0, 0);
		
	}
	
	/**
	 * Resends the pending amount with the dispMoney and bidType from the last failed response,
	 * without a progress dialog. The message toast shows before SetBidMod is checked.
	 */
	public void b2b(float price) {
		ApiHelper.getInstance().b2b(this, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(final JSONObject object) {
                JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                JSONObject setBidMod = JSONUtil.getJSONObject(data, "SetBidMod", null);
				String message = JSONUtil.getString(setBidMod, "CheckMessage", "");
				dispMoney = JSONUtil.getString(setBidMod, "DispMoney", "");
                String increaseRange = JSONUtil.getString(setBidMod, "IncreaseRange", "");
                if(!increaseRange.equals("")) {
                    everyPrice = increaseRange;
                }
				Utility.showToast(BidRecordActivity.this, message);
                if (setBidMod != null && setBidMod.length() > 0) {
                    boolean isSuccessful = JSONUtil.getBoolean(setBidMod, "IsSuccessful", false);
                    if (isSuccessful) {
                      // On success, closes the status popup and any open daili popup.
                      auctionPopupwindow.dismiss();
                      if(dailiBidPopupWindow != null) {
                    	  dailiBidPopupWindow.dismiss();
                      }
                    }
                }
            }

			@Override
			public void errorCallback(JSONObject object) {
				Utility.showToastError(BidRecordActivity.this,object);
			}
		},Constants.UserToken,goodsId,price,dispMoney,specialId,bidType,1,auctionType);
	}

}
