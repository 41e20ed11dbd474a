/*
 * Shows the current user's community topics as a paged list in a pull-to-refresh recycler view,
 * and lets the user share or delete a chosen topic. onCreateView wires the views, adapter and
 * listeners, then requests page 1. Refresh resets to page 1 and load-more advances the page. The
 * shared isRefresh/isLoad flags tell the single response handler whether to clear or append, and
 * how to finish the recycler's loading state. The adapter's share/more callback records the tapped
 * position in pos and builds shareWin and shareBackTool, and onClick later reads all three, so
 * popup buttons only work after that callback has run.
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
import com.brasaro.yishu.view.CommonImplyPopup;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCommunityTopicFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Argument key under which newInstance stores the page index; onCreate reads it back into
     * mPage.
     */
    public static final String INDEX = "index";
    private Context mContext;
    private XRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private HotTopicAdapter mAdapter;
    /**
     * Backing list for the adapter. Positions reported by the adapter's callback index into it, so
     * it must stay in step with what the adapter shows.
     */
    private ArrayList<HotTopicSimpleEntity> mEntities;

    /**
     * 1-based number of the last requested page. onLoadMore increments it before the request, and
     * a failed load-more rolls it back by one.
     */
    private int currentPage = 1;
    /**
     * Also the cutoff for "no more data": a load-more page with fewer rows than this marks the
     * list as finished.
     */
    private int pageSize = 8;
    private int mPage;
    /**
     * isRefresh and isLoad record which kind of request is in flight, so the shared callback knows
     * whether to clear or append; each is reset after its response or error.
     */
    private boolean isRefresh;
    private boolean isLoad;

    //分享
    int pos;
    /**
     * Built anew on every share/more tap. onClick dismisses it, so the share buttons depend on
     * that tap having happened first.
     */
    private ShareBottomPopup shareWin;
    /**
     * Link built from the topic id at pos; used both as the shared url and by the copy button.
     */
    String shareUrl;
    /**
     * Share helper carrying the title, content, image and url for the topic at pos; its callback
     * reports the chosen channel to the server.
     */
    ShareWithCallBack shareBackTool;
    // 删除弹窗
    private CommonImplyPopup commonImplyPopup;



    /**
     * Stores page in the arguments Bundle so it survives fragment re-creation; onCreate calls
     * getArguments() unchecked, so the fragment must be created through this method.
     */
    public static MyCommunityTopicFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(INDEX, page);
        MyCommunityTopicFragment fragment = new MyCommunityTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(INDEX);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout, container, false);

        // The order matters. initViews finds the recycler and loading views, initData needs the
        // recycler and creates the adapter and mEntities, and initEvents needs the adapter.
        // getData runs last, once its callback has everything it touches.
        initViews(view);
        initData(view);
        initEvents(view);
        getData(currentPage, pageSize);
        return view;
    }

    private void initData(View view) {
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new HotTopicAdapter(getActivity());
        mAdapter.isMineCoummunity = true;
        mRecyclerView.setAdapter(mAdapter);
        mEntities = new ArrayList<>();
    }

    private void initEvents(View view) {
        mAdapter.setOnItemClickListener(new HotTopicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, HotTopicSimpleEntity data) {
                // Opens the detail screen for the tapped topic, passing its id under "TopicId" and
                // a type of 0.
                startActivity(new Intent(getActivity(), CommunityTopicDetailActivity.class)
                        .putExtra("TopicId", data.getTopicId())
                        .putExtra("type", 0));
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and calls reset() on the recycler before requesting, so paging
                // starts over from the top.
                isRefresh = true;
                currentPage = 1;
                mRecyclerView.reset();
                getData(currentPage, pageSize);
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                currentPage++;
                getData(currentPage, pageSize);
            }
        });

        mAdapter.setCallBackWithStrings(new CallBackWithStrings() {
            @Override
            public void callBackWithStrings(String... paras) {
                // Both "share" and "more_operate" events carry the item position as a string in
                // paras[1]; any other event is ignored.
                if (paras[0].equals("share") || paras[0].equals("more_operate")) {
                    pos = Integer.parseInt(paras[1]);
                    //分享连接的准备
                    shareUrl = "http://m.artmall.example/community/topic/" + mEntities.get(pos).getTopicId();

                    shareWin = new ShareBottomPopup(mContext, MyCommunityTopicFragment.this);
                    // The delete link appears only when a logged-in user (UserId not 0) owns the
                    // topic. For example, UserId 0 hides it even for a topic whose customer id is
                    // also 0.
                    if (Constants.UserId == mEntities.get(pos).getCustomerId() && Constants.UserId != 0) {
                        shareWin.getLinkDel().setVisibility(View.VISIBLE);
                    } else {
                        shareWin.getLinkDel().setVisibility(View.GONE);
                    }
                    shareWin.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);

                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("title", "掌拍社区");
                    hashMap.put("content", mEntities.get(pos).getTopicTitle());
                    // Uses the first entry of the first image list as the share image when the
                    // topic has any images; otherwise it falls back to a fixed logo url.
                    if (mEntities.get(pos).getImgUrls().size() > 0)
                        hashMap.put("image", ApiHelper.getImgUrl(mEntities.get(pos).getImgUrls().get(0).get(0)));
                    else
                        hashMap.put("image", "http://www.artmall.example/Public/img/Api/icon_app_logo.png");
                    hashMap.put("url", shareUrl);
                    // The callback receives the channel name in paras[0] and records the share on
                    // the server. It sends type 6, the topic id and the current time as yyyy-MM-dd
                    // HH:mm:ss, and uses "0" as the user id when no one is logged in.
                    shareBackTool = new ShareWithCallBack(mContext, new CallBackWithStrings() {
                        @Override
                        public void callBackWithStrings(String... paras) {
                            if (DataUtil.isLogin()) {
                                ApiHelperUtil.customerShare(mContext, SharedHelper.getInstance(mContext).getUserId(), 6, String.valueOf(mEntities.get(pos).getTopicId()), null, paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                            } else {
                                ApiHelperUtil.customerShare(mContext, "0", 6, String.valueOf(mEntities.get(pos).getTopicId()), null, paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                            }
                        }
                    }, hashMap);
                }
            }
        });
    }

    private void initViews(View view) {
        mRecyclerView = $(view, R.id.recycler_view);
        loadLayout = $(view, R.id.load_layout);
        loadImage = $(view, R.id.progress_loadingImageView);
        // The loading image's drawable must be an AnimationDrawable. The loading layout stays
        // visible with the animation running until the first response or error hides it.
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();
        loadLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();
        empty = $(view, R.id.auction_empty);
    }

    private DisconnectionView empty;
    private RelativeLayout loadLayout;
    ImageView loadImage;
    AnimationDrawable frameAnimation;


    /**
     * The currentPage parameter shadows the field of the same name, so the error path reaches the
     * field through MyCommunityTopicFragment.this.
     */
    private void getData(int currentPage, final int pageSize) {
        ApiHelper.getInstance().MyCommunityTopicListRequest_KEY(mContext, currentPage, pageSize, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                // On refresh, old rows are dropped only when the response arrives, so the list
                // stays visible while the request runs.
                if (isRefresh) {
                    mEntities.clear();
                    mRecyclerView.refreshComplete();
                }
                JSONObject jsonObj = JSONUtil.getJSONObject(object, "data", null);
                JSONArray array = JSONUtil.getJSONArray(jsonObj, "DataList", null);
                // When "data" or "DataList" is missing, the lookups fall back to null and the loop
                // adds nothing.
                for (int i = 0; array != null && i < array.length(); i++) {
                    HotTopicSimpleEntity entity = new HotTopicSimpleEntity();
                    entity.parseJSON(JSONUtil.getJSONObject(array, i, null));
                    mEntities.add(entity);
                }
                // Only the first response finds the animation running; on later responses this
                // block is skipped.
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }

                if (isRefresh) {
                    isRefresh = false;
                } else if (isLoad) {
                    // For example, with pageSize 8, a page of 5 rows (or none) calls
                    // setIsnomore(true) and stops further load-more, while a full page of 8 only
                    // completes the loading footer.
                    if (array == null || array.length() < pageSize) {
                        mRecyclerView.setIsnomore(true);
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    isLoad = false;
                }

                if (mEntities.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
                // Hands the whole accumulated list to the adapter each time, not just the new
                // page.
                mAdapter.setDataList(mEntities);
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.showToastError(mContext, object);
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
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again; a failure on page 3 leaves currentPage at 2.
                    MyCommunityTopicFragment.this.currentPage--;
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Receives clicks from both the share popup and the confirmation popup, since each was
        // built with this fragment as its listener.
        switch (v.getId()) {
            case R.id.share_qq:
                shareWin.dismiss();
                shareBackTool.shareToQQ();
                break;
            case R.id.share_weixin:
                shareWin.dismiss();
                shareBackTool.shareToWechat();
                break;
            case R.id.share_sina:
                shareWin.dismiss();
                shareBackTool.shareToSina();
                break;
            case R.id.share_pyq:
                shareWin.dismiss();
                shareBackTool.shareToWechatMoments();
                break;
            case R.id.share_qzone:
                shareWin.dismiss();
                shareBackTool.shareToQzone();
                break;
            case R.id.share_shortmsg:
                shareWin.dismiss();
                shareBackTool.shareToSMS();
                break;
            case R.id.share_copy:
                // Copying leaves the share popup open, unlike the share targets.
                Utility.copy(shareUrl,mContext);
                Utility.showToast(mContext,"已复制到剪贴板");
                break;
            case R.id.share_delete:
                shareWin.dismiss();
                break;
            // Opens the delete confirmation. The popup is built and labelled once, then reused on
            // later deletes.
            case R.id.share_del:
                if (shareWin != null) {
                    shareWin.dismiss();
                }
                if (commonImplyPopup == null) {
                    commonImplyPopup = new CommonImplyPopup(getActivity(), this);
                    commonImplyPopup.getContent().setText("您确定要删除这篇内容吗？");
                    commonImplyPopup.getSubcontent().setVisibility(View.GONE);
                    commonImplyPopup.getBtn().setText("取消");
                    commonImplyPopup.getBtn1().setText("确定");
                }
                commonImplyPopup.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
                break;
            case R.id.imply_btn2:
                Utility.showSmallProgressDialog(mContext,"请稍后...");
                // Deletes the topic at pos, the position from the last share/more tap, while a
                // small progress dialog is shown.
                ApiHelper.getInstance().CommunityRemoveTopicRequest(mContext, mEntities.get(pos).getTopicId(), new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject object) {
                        Utility.dismissSmallProgressDialog();
                        Utility.showToast(mContext,"删除成功~");

                        // Removes the row from both the backing list and the adapter, so later
                        // positions stay aligned with mEntities.
                        mEntities.remove(pos);
                        mAdapter.notifyItemRemoved(pos);
                        if (commonImplyPopup != null) {
                            commonImplyPopup.dismiss();
                        }
                    }

                    @Override
                    public void errorCallback(JSONObject object) {
                        // On failure the confirmation popup stays open and the row is kept.
                        Utility.showToastError(mContext, object);
                        Utility.dismissSmallProgressDialog();
                    }
                });
                break;
            case R.id.imply_btn://取消
                if (commonImplyPopup != null) {
                    commonImplyPopup.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
