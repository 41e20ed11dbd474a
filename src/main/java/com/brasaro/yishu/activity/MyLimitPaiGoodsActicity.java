/*
 * Shows the user's limited-time auction goods on two swipeable pages, one for goods awaiting
 * payment and one for paid goods, and sends taps to a payment or order detail screen. Each resume
 * calls getData. Its network callback splits the fetched goods by pay state into waitPayList and
 * payDoneList, then posts message 91 to handler. The handler runs on the UI thread, dismisses the
 * loading dialog and calls updateView, which rebuilds both ListView pages and the ViewPager from
 * those lists. currentItem is shared between the page listener and updateView, so a reload returns
 * to the tab last shown.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MyLimitPaiGoodsAdapter;
import com.brasaro.yishu.adapter.ViewPagerAdapter;
import com.brasaro.yishu.entity.ALiPayEntity;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.entity.WangyinPayEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.Indicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;

/**
 * Implements OnClickListener itself so the back button and both tab labels share the one onClick.
 */
public class MyLimitPaiGoodsActicity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private ViewPager viewPager;
    private LayoutInflater inflater;
    private List<View> pageViews;

    private ListView lv;
    private DisconnectionView mEmpty;
    private View view;
    private ViewPagerAdapter viewPagerAdapter;
    private Indicator indicator;

    private TextView tvWaitPay, tvPay;
    /**
     * Goods with pay state 0; page 0 shows this list, and item clicks on that page index into it.
     */
    private List<MyGoodsEntity> waitPayList;
    /**
     * Goods with pay state 2; page 1 shows this list and its item clicks index into it.
     */
    private List<MyGoodsEntity> payDoneList;

    private int userId = 0;
    /**
     * Index of the page last selected, reapplied by updateView after each reload; 0 is the
     * awaiting-payment page.
     */
    private int currentItem = 0;

    private Dialog progressDialog;

    /**
     * Set in onCreate after initView; the handler uses it as the Context for toasts and as the
     * click listener for the tabs.
     */
    private MyLimitPaiGoodsActicity mContext;

    private MyLimitPaiGoodsAdapter adapter;

    private ALiPayEntity aLiPayEntity;
    private WangyinPayEntity payEntity;

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * messages are handled on the UI thread and network callbacks reach the views only through it.
     * A what of 91 means the lists are ready; 92 carries an error text in obj.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every outcome first hides the loading dialog that getData showed.
            progressDialog.dismiss();
            switch (msg.what) {
            case 91:
                updateView();
                // The tab listeners are attached only after updateView has assigned viewPager,
                // since onClick uses it; before the first successful load the tabs do nothing.
                tvWaitPay.setOnClickListener(mContext);
                tvPay.setOnClickListener(mContext);
                break;
            case 92:
                Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_limit_goods_list_layout_new);
        initView();
        mContext = this;
    }

    private void getData() {
        progressDialog.show();
        // Sends the stored user token; both callback methods below report back only by posting
        // handler messages.
        ApiHelper.getInstance().myLimitGoods(MyLimitPaiGoodsActicity.this, 1, Constants.UserToken, 0, 1000, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject json) {
                try {
                    // With code 3 nothing is added to the new lists, so both pages are rebuilt
                    // empty and show their empty views.
                    if (json.getInt("code") == 3) {
                        waitPayList = new LinkedList<MyGoodsEntity>();
                        payDoneList = new LinkedList<MyGoodsEntity>();
                        handler.obtainMessage(91, "加载成功.").sendToTarget();
                    } else {
                        // Only result true together with code 1 is parsed; any other reply, apart
                        // from code 3 above, shows the failure toast.
                        if (json.getBoolean("result") && json.getInt("code") == 1) {
                            ParseJsonUtils.parseMyLimitPaiGoodsList(json, new EntityCallBack<MyGoodsEntity>() {

                                @Override
                                public void getResult(LinkedList<MyGoodsEntity> entity) {
                                    // New lists, so a reload on every resume does not append the
                                    // same goods again, while the pages shown keep their lists
                                    // until updateView.
                                    waitPayList = new LinkedList<MyGoodsEntity>();
                                    payDoneList = new LinkedList<MyGoodsEntity>();
                                    for (MyGoodsEntity myGoodsEntity : entity) {
                                        int state = myGoodsEntity.getPayState();
                                        // Goods whose pay state is neither 0 nor 2 go into neither
                                        // list, so they appear on no page.
                                        switch (state) {
                                        case 0:
                                            waitPayList.add(myGoodsEntity);
                                            break;
                                        case 2:
                                            payDoneList.add(myGoodsEntity);
                                            break;
                                        }
                                    }

                                    handler.obtainMessage(91, "加载成功.").sendToTarget();
                                }
                            });

                        } else {
                            handler.obtainMessage(92, "加载失败.").sendToTarget();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(JSONObject alertObj) {
                handler.obtainMessage(92, "加载失败.").sendToTarget();
            }
        });
    }

    private void initView() {
        // Integer.parseInt throws NumberFormatException if the stored id is not a number, which
        // would stop onCreate.
        userId = Integer.parseInt(SharedHelper.getInstance(this).getUserId());
        // One dialog is reused by every getData call: shown there and dismissed in the handler.
        progressDialog = CustomProgressDialog.createLoadingDialog(MyLimitPaiGoodsActicity.this, "正在加载数据");

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        tvWaitPay = (TextView) findViewById(R.id.tvWaitPay);
        tvPay = (TextView) findViewById(R.id.tvPay);

        tvTitle.setText("限时秒拍");
        ivBack.setOnClickListener(this);

        //初始化子view
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pageViews = new ArrayList<View>();

        indicator = (Indicator) findViewById(R.id.indicator);
        indicator.setLength(50);

        //初始化数据列表
        waitPayList = new LinkedList<MyGoodsEntity>();
        payDoneList = new LinkedList<MyGoodsEntity>();
    }

    /**
     * Rebuilds both pages from scratch: index 0 uses waitPayList and index 1 uses payDoneList,
     * each with its own adapter and an empty view that its ListView shows when the list has no
     * items. The fields lv, mEmpty, view and adapter are overwritten on each pass, so after the
     * loop they refer to page 1.
     */
    public void updateView() {
        // Cleared first so a reload replaces the two pages instead of adding two more.
        pageViews.clear();
        for (int i = 0; i < 2; i++) {
            view = inflater.inflate(R.layout.my_goods_vp_layout, null);

            lv = (ListView) view.findViewById(R.id.lvMyGoods);
            mEmpty = (DisconnectionView) view.findViewById(R.id.goods_empty);
            lv.setEmptyView(mEmpty);

            if (i == 0) {
                adapter = new MyLimitPaiGoodsAdapter(MyLimitPaiGoodsActicity.this, waitPayList);
            } else if (i == 1) {
                adapter = new MyLimitPaiGoodsAdapter(MyLimitPaiGoodsActicity.this, payDoneList);
            }

            adapter.notifyDataSetChanged();
            lv.setAdapter(adapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list is chosen from the pager's current page at click time, not from the
                    // loop index, and position indexes into that list field.
                    switch (viewPager.getCurrentItem()) {
                    case 0:
                        payEntity = new WangyinPayEntity();

                        MyGoodsEntity myGoodsEntity = waitPayList.get(position);
                        // Order state 0 opens the order commit screen with both payment entities
                        // filled from the same goods; for example, an order id of 57 is passed as
                        // the string "57". Any other order state opens the order detail screen
                        // instead.
                        if (myGoodsEntity.getOrderState() == 0) {
                            payEntity.setOrderId(myGoodsEntity.getOrderId() + "");
                            payEntity.setOrderSn(myGoodsEntity.getOrderSn());
                            payEntity.setTotalFee(myGoodsEntity.getBid_price());
                            payEntity.setuId(SharedHelper.getInstance(MyLimitPaiGoodsActicity.this).getUserId());
                            payEntity.setType(1);

                            aLiPayEntity = new ALiPayEntity();
                            aLiPayEntity.setBody(myGoodsEntity.getOrderSn());
                            aLiPayEntity.setSubject(myGoodsEntity.getGoodsName());
                            aLiPayEntity.setOrderId(myGoodsEntity.getOrderId() + "");
                            aLiPayEntity.setPrice(myGoodsEntity.getBid_price());
                            aLiPayEntity.setType(1);
                            startActivity(new Intent(MyLimitPaiGoodsActicity.this, OrderCommitActivity.class).putExtra("myPaiGoods", myGoodsEntity)
                                    .putExtra("type", 1).putExtra("payEntity", payEntity).putExtra("aLiPayEntity", aLiPayEntity));
                        } else {
                            startActivity(new Intent(MyLimitPaiGoodsActicity.this, OrderDetailActivity.class).putExtra(
                                    "order_id", waitPayList.get(position).getOrderId()).putExtra("type", 1));
                        }
                        break;
                    case 1:
                        // Paid goods always open the order detail screen with their order id.
                        startActivity(new Intent(MyLimitPaiGoodsActicity.this, OrderDetailActivity.class).putExtra(
                                "order_id", payDoneList.get(position).getOrderId()).putExtra("type", 1));
                        break;
                    }

                }
            });

            pageViews.add(view);
        }

        // The ViewPager is looked up again and given a new adapter on each reload.
        viewPager = ((ViewPager) findViewById(R.id.viewpagerLayout));
        viewPagerAdapter = new ViewPagerAdapter();

        //设置viewpager的adapter方法
        viewPagerAdapter.setList(pageViews);
        viewPager.setAdapter(viewPagerAdapter);
        // Restores the tab chosen before the reload; currentItem starts at 0.
        viewPager.setCurrentItem(currentItem);
        // The listener is set after the adapter, so page changes on the rebuilt pager update
        // currentItem and the tab colors.
        postInit();
    }

    private void postInit() {
        //设置viewpager的监听器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                viewPager.setCurrentItem(arg0);
                // Stored so the next updateView reopens this page.
                currentItem = arg0;

                // The selected tab's label turns green and the other turns black; for example,
                // swiping to page 1 colors tvPay green and tvWaitPay black.
                if (arg0 == 0) {
                    tvWaitPay.setTextColor(getResources().getColor(R.color.green));
                    tvPay.setTextColor(getResources().getColor(R.color.black));
                } else if (arg0 == 1) {
                    tvPay.setTextColor(getResources().getColor(R.color.green));
                    tvWaitPay.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Passes the page index and the scroll offset between 0 and 1 so the indicator
                // follows the swipe.
                indicator.scroll(arg0, arg1);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tab labels only move the pager; when the page changes, onPageSelected updates the
        // colors and currentItem.
        switch (v.getId()) {
        case R.id.tvPay: // 已付款
            viewPager.setCurrentItem(1);
            break;
        case R.id.tvWaitPay: // 待付款
            viewPager.setCurrentItem(0);
            break;
        case R.id.ivBack: // 返回
            finish();
            break;
        }
    }

    @Override
    protected void onResume() {
        // Data is fetched on every resume, including the first one after onCreate, so returning
        // from the order screens shows updated pay states.
        getData();
        super.onResume();
    }
}
