/*
 * Shows a pageable list of auction goods, fetched either for a special (type 1) or for a category
 * with a status filter, chosen by the fragment arguments. onCreateView reads the arguments, wires
 * the list, adapter and pull-to-refresh view, and starts a one-second timer that redraws the list
 * through the handler. The first load happens when the fragment is both created and visible
 * (showData). After that, header and footer pulls reset or advance page and call one of two
 * near-identical loaders. footerFlag and headerFlag record which gesture started a request, so the
 * shared callbacks know whether to append, replace, or roll page back.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.AuctionDetailActivity;
import com.brasaro.yishu.adapter.AuctionListAdapter;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.entity.SpecialGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own header and footer listener, so every pull gesture ends up in one of the two
 * loader methods below.
 */
public class AuctionListFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private ListView listView;
    private AuctionListAdapter adapter;
    private DisconnectionView mEmpty;
    private ImageView emptyImg;
    private TextView emptyTv;

    private Dialog progressDialog;

    private ArrayList<SpecialGoodsEntity> specialGoodsEntities = new ArrayList<SpecialGoodsEntity>();
    private PullToRefreshView pullToRefreshView;
    /**
     * Set by onFooterRefresh and cleared in every callback path, so a successful load appends
     * rather than replacing the list.
     */
    boolean footerFlag;
    private int adapterType;
    /**
     * One-based page sent to the server; footer pulls increment it and failed footer loads
     * decrement it again.
     */
    int page = 1;
    /**
     * Set by onHeaderRefresh; while true, a successful response clears the list before adding the
     * new page.
     */
    boolean headerFlag;
    /**
     * 1 selects getSpeGoodsList with speId and orderType; any other value selects getCatGoodsList
     * with catId and status.
     */
    int type;
    int orderType = 0;
    String speId;
    int catId;
    int status = 0;
    /**
     * Posts a tick once a second until onDestroyView cancels it.
     */
    private Timer timer;

    /**
     * Handler() binds to the thread that builds the fragment, so the timer's background ticks
     * reach the adapter on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Read only for type 1 and forwarded unchanged as the last argument of the special goods
     * request.
     */
    private boolean isWait;
    TimerTask task = null;
    /**
     * One-shot gate for showData: set when a view is created or when a row is opened, and cleared
     * on the first showData that follows. Visibility calls made before onCreateView therefore do
     * nothing.
     */
    private boolean isInit;
    /**
     * Shared application object; it carries a goods id and new price between this list and other
     * screens.
     */
    private YiShuApp application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (YiShuApp) getActivity().getApplication();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page the user currently sees loads on resume; hidden pages wait for
        // setUserVisibleHint.
        if (getUserVisibleHint())
            showData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        // Both branches read the adapter type, but each reads only the filter keys that its loader
        // uses.
        if (type == 1) {
            adapterType = bundle.getInt("ListAdapterType");
            orderType = bundle.getInt("orderType");
            isWait = bundle.getBoolean("isWait");

        } else {
            adapterType = bundle.getInt("ListAdapterType");
            catId = bundle.getInt("cat_id");
            status = bundle.getInt("status");
        }
        speId = bundle.getString("special_id");
        isInit = true;
        View ret = inflater.inflate(R.layout.auction_list_fragment, null, false);
        listView = (ListView) ret.findViewById(R.id.auction_list_lv);
        mEmpty = (DisconnectionView) ret.findViewById(R.id.auction_empty);
        emptyImg = (ImageView) mEmpty.findViewById(R.id.disconnection_iv_logo);
        emptyTv = (TextView) mEmpty.findViewById(R.id.disconnection_tv_title);
        pullToRefreshView = (PullToRefreshView) ret.findViewById(R.id.auction_list_pulltorefresh);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        adapter = new AuctionListAdapter(getActivity(), specialGoodsEntities);
        adapter.setType(adapterType);
        listView.setAdapter(adapter);
        // A fresh Timer is created for each view, because onDestroyView cancels the previous one
        // and a cancelled Timer cannot take new tasks.
        timer = new Timer();
        if (timer != null) {
            if (task != null) {
                task.cancel();
            }
            task = new TimerTask() {

                @Override
                public void run() {
                    handler.obtainMessage(1).sendToTarget();
                }
            };

            // Starts with no delay and repeats every 1000 ms.
            timer.schedule(task, 0, 1000);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(getActivity(), AuctionDetailActivity.class);
                intent.putExtra("goods_id", specialGoodsEntities.get(arg2).getId());
                intent.putExtra("intent_type", 1);
                intent.putExtra("specialId", specialGoodsEntities.get(arg2).getSpecialId());
                getActivity().startActivity(intent);
                // Re-arms showData, so returning from the detail screen copies the new price from
                // the application into the matching row.
                isInit = true;
            }
        });
        return ret;
    }

    /**
     * 获取分类下商品列表
     *
     * @param context
     * @param catId
     * @param page
     * @param count
     */
    public void getCatGoodsList(final Context context, int catId, int status, int page, int count) {
        // The blocking dialog appears only when nothing is shown yet; refreshing a list that
        // already has rows relies on the pull indicator alone.
        if (specialGoodsEntities.size() == 0) {
            progressDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载数据");
            progressDialog.show();
        }
        ApiHelper.getInstance();
        ApiHelper.getInstance().getCatGoodsList(context, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject object) {

                if (progressDialog != null)
                    progressDialog.dismiss();
                try {
                    // The list is cleared only after the response arrives, so the old rows stay
                    // visible while a header refresh is in progress.
                    if (headerFlag) {
                        specialGoodsEntities.clear();
                    }
                    JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                    JSONArray jsons = JSONUtil.getJSONArray(data, "DataList", null);
                    long serverTime = JSONUtil.getLong(object, "servertime", 0);
                    if (jsons != null && jsons.length() > 0) {
                        SpecialGoodsEntity entity = null;
                        for (int i = 0; i < jsons.length(); i++) {
                            entity = new SpecialGoodsEntity();
                            entity.parseJson(jsons.getJSONObject(i));
                            specialGoodsEntities.add(entity);
                        }
                        if (specialGoodsEntities.size() > 0) {
                            // The server time is stored only on the first entity.
                            specialGoodsEntities.get(0).setCurTime(serverTime * 1000);
                        }
                        // Compares the whole list size, not the size of this page: a first page of
                        // 7 rows disables pull-up, while 10 rows enables it.
                        if (specialGoodsEntities.size() < 10) {
                            pullToRefreshView.disableScroolUp();
                        } else {
                            pullToRefreshView.enableScroolUp();
                        }
                        if (footerFlag) {
                            pullToRefreshView.onFooterRefreshComplete();
                            Utility.showToast(getActivity(), "加载了" + jsons.length() + "条新数据");
                            footerFlag = false;
                        } else if (headerFlag) {
                            pullToRefreshView.onHeaderRefreshComplete();
                            Utility.showToast(getActivity(), "已经是最新数据");
                            headerFlag = false;
                        }
                        // Records the device clock at the moment the server time was applied,
                        // before the rows are redrawn.
                        adapter.setStaticCurTime(System.currentTimeMillis());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page on a footer pull means there is nothing more to load, so
                        // pull-up is switched off. page is not rolled back here.
                        if (footerFlag) {
                            Utility.showToast(context, "数据已全部加载完毕");
                            pullToRefreshView.onFooterRefreshComplete();
                            pullToRefreshView.disableScroolUp();
                            footerFlag = false;
                        } else if (headerFlag) {
                            pullToRefreshView.onHeaderRefreshComplete();
                            headerFlag = false;
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // The empty view is attached only after at least one response has come back
                    // empty, so no empty state shows before the first load.
                    if (specialGoodsEntities.size() == 0) {
                        listView.setEmptyView(mEmpty);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Utility.showToast(getActivity(), "数据解析异常");
                    // Ends whichever pull gesture started the request so the indicator does not
                    // spin forever, and clears its flag.
                    if (footerFlag) {
                        pullToRefreshView.onFooterRefreshComplete();
                        // Undoes the increment from onFooterRefresh, so the next pull asks for the
                        // same page again. For example, page 2 fails, page goes back to 1, and the
                        // next pull requests 2.
                        AuctionListFragment.this.page--;
                        footerFlag = false;
                    } else if (headerFlag) {
                        pullToRefreshView.onHeaderRefreshComplete();
                        headerFlag = false;
                    }
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                // Errors reset flags the same way as parse failures, but show the server's error
                // object instead of a fixed message.
                Utility.showToastError(context, object);
                if (footerFlag) {
                    pullToRefreshView.onFooterRefreshComplete();
                    AuctionListFragment.this.page--;
                    footerFlag = false;
                } else if (headerFlag) {
                    pullToRefreshView.onHeaderRefreshComplete();
                    headerFlag = false;
                }
            }
        }, catId, status, page, count);
    }

    /**
     * 获取活动下商品列表
     *
     * @param context
     * @param page
     * @param count
     */
    public void getSpeGoodsList(final Context context, String speId, int orderType, int page, int count) {
        if (specialGoodsEntities.size() == 0) {
            progressDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载数据");
            progressDialog.show();
        }
        ApiHelper.getInstance();
        ApiHelper.getInstance().getSpeGoodsList(context, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject object) {

                if (progressDialog != null)
                    progressDialog.dismiss();
                try {
                    if (headerFlag) {
                        specialGoodsEntities.clear();
                    }

                    JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                    JSONArray jsons = JSONUtil.getJSONArray(data, "DataList", null);
                    // An empty SpecialNameSingle leaves the hosting activity's title unchanged.
                    // The getActivity() check skips the title update once the fragment is
                    // detached.
                    String special_name = JSONUtil.getString(data, "SpecialNameSingle", "");
                    long serverTime = JSONUtil.getLong(object, "servertime", 0);
                    if (!special_name.equals("") && (getActivity() != null)) {
                        TextView tvTitle = (TextView) getActivity().findViewById(R.id.comm_tv_title);
                        tvTitle.setText(special_name);
                    }

                    if (jsons != null && jsons.length() > 0) {
                        SpecialGoodsEntity entity = null;
                        for (int i = 0; i < jsons.length(); i++) {
                            entity = new SpecialGoodsEntity();
                            entity.parseJson(jsons.getJSONObject(i));
                            specialGoodsEntities.add(entity);
                        }
                        if (specialGoodsEntities.size() > 0) {
                            specialGoodsEntities.get(0).setCurTime(serverTime * 1000);
                        }
                        if (specialGoodsEntities.size() < 10) {
                            pullToRefreshView.disableScroolUp();
                        } else {
                            pullToRefreshView.enableScroolUp();
                        }
                        if (footerFlag) {
                            pullToRefreshView.onFooterRefreshComplete();
                            Utility.showToast(getActivity(), "加载了" + jsons.length() + "条新数据");
                            footerFlag = false;
                        } else if (headerFlag) {
                            pullToRefreshView.onHeaderRefreshComplete();
                            Utility.showToast(getActivity(), "已经是最新数据");
                            headerFlag = false;
                        }
                        adapter.setStaticCurTime(System.currentTimeMillis());
                        adapter.notifyDataSetChanged();
                    } else {
                        if (footerFlag) {
                            Utility.showToast(getActivity(), "数据已全部加载完毕");
                            pullToRefreshView.onFooterRefreshComplete();
                            pullToRefreshView.disableScroolUp();
                            footerFlag = false;
                        } else if (headerFlag) {
                            pullToRefreshView.onHeaderRefreshComplete();
                            headerFlag = false;
                            adapter.notifyDataSetChanged();
                        }
                    }

                    if (specialGoodsEntities.size() == 0) {
                        listView.setEmptyView(mEmpty);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Utility.showToast(getActivity(), "数据异常");
                    if (footerFlag) {
                        pullToRefreshView.onFooterRefreshComplete();
                        AuctionListFragment.this.page--;
                        footerFlag = false;
                    } else if (headerFlag) {
                        pullToRefreshView.onHeaderRefreshComplete();
                        headerFlag = false;
                    }
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                Utility.showToastError(getActivity(), object);
                if (footerFlag) {
                    pullToRefreshView.onFooterRefreshComplete();
                    AuctionListFragment.this.page--;
                    footerFlag = false;
                } else if (headerFlag) {
                    pullToRefreshView.onHeaderRefreshComplete();
                    headerFlag = false;
                }
            }
        }, speId, orderType, page, count, isWait);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        footerFlag = true;
        // page is raised before the request and lowered again if the request fails, so it only
        // stays advanced after a successful load.
        page++;
        if (type == 1)
            getSpeGoodsList(getActivity(), speId, orderType, page, 10);
        else
            getCatGoodsList(getActivity(), catId, status, page, 10);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        headerFlag = true;
        // Restarts at the first page; the existing rows are replaced only when that response
        // succeeds.
        page = 1;
        if (type == 1)
            getSpeGoodsList(getActivity(), speId, orderType, page, 10);
        else
            getCatGoodsList(getActivity(), catId, status, page, 10);
    }

    /**
     * Called for paging adapters when this page becomes current; showData's isInit gate stops
     * repeat loads when the same page is shown again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }
    }

    /**
     * Fetches when the list is empty, using the current page. Otherwise it only patches prices and
     * redraws, without a network call.
     */
    private void showData() {
        if (isInit) {
            isInit = false;

            // An empty list after a failed first load triggers a new request on the next visible
            // showData, as long as isInit was set again.
            if (specialGoodsEntities.size() == 0) {
                if (type == 1)
                    getSpeGoodsList(getActivity(), speId, orderType, page, 10);
                else
                    getCatGoodsList(getActivity(), catId, status, page, 10);
            } else {
                updateData();
                listView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    //添加加价 更新价格数据
    private void updateData() {
        for (int i = 0; i < specialGoodsEntities.size(); i++) {
            if (specialGoodsEntities.get(i).getId().equals(application.getGoodsId())) {
                if (application.getGoodsNewPrice() != null)
                    specialGoodsEntities.get(i).setNowPrice(application.getGoodsNewPrice());
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the timer and drops any queued tick, so the handler does not touch the adapter
        // after the view is gone.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(1);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the shared id and price, so a list opened later does not apply this screen's last
        // price change to a row with the same id.
        application.setGoodsId("");
        application.setGoodsNewPrice("");
        super.onDestroy();
    }
}
