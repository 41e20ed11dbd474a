/*
 * Shows a paged, pull-to-refresh list of community topics for one category and opens a topic's
 * detail screen when a row is tapped. The category index comes from the fragment arguments.
 * onCreateView builds the views, adapter and listeners in that order, then asks for the first
 * page. getData fetches a page, and its callback merges the rows into the shared mEntities list;
 * the isRefresh and isLoad flags, set by the list listeners, decide whether the list is cleared
 * and which completion call is made. A share action from a row opens a popup whose button clicks
 * come back to onClick, which passes them to the share helper built for that row.
 */
package com.brasaro.yishu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.CommunityTopicDetailActivity;
import com.brasaro.yishu.adapter.HotTopicAdapter;
import com.brasaro.yishu.entity.HotTopicSimpleEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ApiHelperUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ShareWithCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the share popup's buttons, which is why the fragment itself is
 * passed to ShareBottomPopup.
 */
public class CommunityHotTopicFragment extends BaseFragment implements View.OnClickListener {
    ImageView loadImage;
    AnimationDrawable frameAnimation;
    private XRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private HotTopicAdapter mAdapter;
    private Context mContext;
    /**
     * Holds the category index from the arguments and is sent as categoryId, not as a page number.
     */
    private int mPage;
    /**
     * Set by the list listeners just before a request, then read and cleared by its callback; when
     * both are false, as on the first load, the callback only appends.
     */
    private boolean isLoad, isRefresh;
    /**
     * One-based page counter: refresh resets it to 1, load-more raises it before the request, and
     * a failed load-more lowers it again so the next attempt asks for the same page.
     */
    private int currentPage = 1;
    /**
     * Also the end-of-list threshold: a load-more page with fewer than this many rows marks the
     * list as having no more.
     */
    private int pageSize = 8;
    private ArrayList<HotTopicSimpleEntity> mEntities;
    private RelativeLayout loadLayout;
    /**
     * These three are replaced by each share action and read later by onClick, so onClick relies
     * on a share having been started first.
     */
    private PopupWindow shareWin;
    ShareWithCallBack shareBackTool;
    String shareUrl;
    private DisconnectionView empty;
    public static final String INDEX = "index";

    /**
     * Puts the index into the arguments so it is kept when the fragment is recreated; onCreate
     * reads it back.
     */
    public static CommunityHotTopicFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt(INDEX, index);

        CommunityHotTopicFragment fragment = new CommunityHotTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance.
        mPage = getArguments().getInt(INDEX);
        mContext = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout, container, false);
        initViews(view);
        initData(view);
        initEvents(view);
        // Neither flag is set for this first request, so its callback appends rows without
        // clearing the list or touching the load-more state.
        getData(mPage, Constants.UserId, currentPage, pageSize);
        return view;
    }

    private void initData(View view) {
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new HotTopicAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // The list must exist before the request in onCreateView, because the callback adds to it.
        mEntities = new ArrayList<>();
    }

    private void initEvents(View view) {
        mAdapter.setOnItemClickListener(new HotTopicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, HotTopicSimpleEntity data) {
                startActivity(new Intent(getActivity(), CommunityTopicDetailActivity.class)
                        .putExtra("TopicId", data.getTopicId())
                        .putExtra("type", 0));
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                currentPage = 1;
                // Clears the list's no-more state, so load-more works again after a refresh.
                mRecyclerView.reset();
                getData(mPage, Constants.UserId, currentPage, pageSize);
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                // Raised before the request; the error callback lowers it again if the load fails.
                currentPage++;
                getData(mPage, Constants.UserId, currentPage, pageSize);
            }
        });

        mAdapter.setCallBackWithStrings(new CallBackWithStrings() {
            @Override
            public void callBackWithStrings(String... paras) {
                // The adapter passes the action name and the row position as strings; for example
                // ("share", "3") shares mEntities.get(3).
                if (paras[0].equals("share")) {
                    final int pos = Integer.parseInt(paras[1]);
                    shareUrl = "http://m.auction.example/community/topic/" + mEntities.get(pos).getTopicId();
                    shareWin = new ShareBottomPopup(mContext, CommunityHotTopicFragment.this);
                    shareWin.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);

                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("title", "掌拍社区");
                    hashMap.put("content", mEntities.get(pos).getTopicTitle());
                    // Uses the first image of the first image group when there is one, and a fixed
                    // logo image otherwise.
                    if (mEntities.get(pos).getImgUrls().size() > 0) {
                        hashMap.put("image", ApiHelper.getImgUrl(mEntities.get(pos).getImgUrls().get(0).get(0)));
                    } else {
                        hashMap.put("image", "http://www.auction.example/Public/img/Api/icon_app_logo.png");
                    }

                    hashMap.put("url", shareUrl);
                    // The helper calls this after a share, with the channel in paras[0]; the share
                    // is reported with the logged-in user's id, or "0" for a guest.
                    shareBackTool = new ShareWithCallBack(mContext, new CallBackWithStrings() {
                        @Override
                        public void callBackWithStrings(String... paras) {
                            if (DataUtil.isLogin()) {
                                ApiHelperUtil.customerShare(mContext,
                                        SharedHelper.getInstance(mContext).getUserId(),
                                        6,
                                        String.valueOf(mEntities.get(pos).getTopicId()),
                                        null,
                                        paras[0],
                                        Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                            } else {
                                ApiHelperUtil.customerShare(mContext,
                                        "0",
                                        6,
                                        String.valueOf(mEntities.get(pos).getTopicId()),
                                        null,
                                        paras[0],
                                        Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                            }
                        }
                    }, hashMap);
                }
            }
        });
    }

    private void initViews(View view) {
        mRecyclerView = (XRecyclerView) $(view, R.id.recycler_view);
        loadLayout = $(view, R.id.load_layout);
        loadImage = $(view, R.id.progress_loadingImageView);
        // The cast needs the loading image's drawable to be an AnimationDrawable; the animation
        // runs until the first response or error stops it.
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();
        loadLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();
        empty = $(view, R.id.auction_empty);
    }

    private void getData(int categoryId, int customerId, int currentPage, int pageSize) {
        ApiHelper.getInstance().CommunityTopicListRequest_KEY(mContext, 0, customerId, categoryId, currentPage, pageSize, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject obj) {
                // On refresh the old rows are cleared before the new page is added, so page 1
                // replaces the list rather than adding to it.
                if (isRefresh) {
                    mEntities.clear();
                    mRecyclerView.refreshComplete();
                }
                // A missing data object or DataList gives a null array, which the loop skips.
                JSONArray ja = JSONUtil.getJSONArray(JSONUtil.getJSONObject(obj, "data", null), "DataList", null);
                for (int i = 0; ja != null && i < ja.length(); i++) {
                    HotTopicSimpleEntity entity = new HotTopicSimpleEntity();
                    entity.parseJSON(JSONUtil.getJSONObject(ja, i, null));
                    mEntities.add(entity);
                }
                // Only the first response hides the loading overlay; after that the animation is
                // no longer running and this is skipped.
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }

                if (isRefresh) {
                    isRefresh = false;
                } else if (isLoad) {
                    // With pageSize 8, a page of 5 rows sets no-more, while a page of 8 only
                    // completes the load, so another load-more is allowed.
                    if (ja == null || ja.length() < pageSize) {
                        mRecyclerView.setIsnomore(true);
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    isLoad = false;
                }

                // The empty view is chosen from the merged list, not from this page, so an empty
                // later page keeps the rows already shown.
                if(mEntities.size()==0){
                    empty.setVisibility(View.VISIBLE);
                }else{
                    empty.setVisibility(View.GONE);
                }

                // Passes the whole list to the adapter on every response.
                mAdapter.setDataList(mEntities);
            }

            @Override
            public void errorCallback(JSONObject obj) {
                // On failure the toast is shown, the overlay is hidden, and any pending refresh or
                // load-more is ended so the list stops its indicator.
                Utility.showToastError(mContext, obj);
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                if (isRefresh) {
                    isRefresh = false;
                    mRecyclerView.refreshComplete();
                }
                if (isLoad) {
                    isLoad = false;
                    // The qualifier reaches the field, because getData's parameter of the same
                    // name hides it.
                    CommunityHotTopicFragment.this.currentPage--;
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each share channel closes the popup, then hands the share to the helper; copy leaves the
        // popup open and copies shareUrl, and share_delete only closes it.
        switch (v.getId()) {
            case R.id.share_shortmsg:
                shareWin.dismiss();
                shareBackTool.shareToSMS();
                break;
            case R.id.share_weixin:
                shareWin.dismiss();
                shareBackTool.shareToWechat();
                break;
            case R.id.share_pyq:
                shareWin.dismiss();
                shareBackTool.shareToWechatMoments();
                break;
            case R.id.share_sina:
                shareWin.dismiss();
                shareBackTool.shareToSina();
                break;
            case R.id.share_qq:
                shareWin.dismiss();
                shareBackTool.shareToQQ();
                break;
            case R.id.share_qzone:
                shareWin.dismiss();
                shareBackTool.shareToQzone();
                break;
            case R.id.share_copy:
                Utility.copy(shareUrl, mContext);
                Utility.showToast(mContext, "已复制到剪贴板");
                break;
            case R.id.share_delete:
                shareWin.dismiss();
                break;
        }
    }
}
