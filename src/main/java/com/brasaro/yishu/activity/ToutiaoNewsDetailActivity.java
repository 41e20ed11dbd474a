/*
 * Shows a swipeable list of articles, one ToutiaoNewsDetailFragment per article id, and keeps the
 * previous/next arrows, a like marker and a share sheet in step with the page on screen. onCreate
 * reads the list from the intent and builds the ids and a position-to-title map through
 * getArticleIds, then fills the pager. The page listener and the arrow buttons both move the
 * shared index field, which every other handler reads. Likes live in one SharedPreferences string
 * that onCreate, onPageSelected and the praise callback read, and only the callback rewrites. The
 * share-target buttons rely on shareWin and shareSDKTool, which are set up only when the share
 * icon is tapped.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.QuickBuyPagerAdapter;
import com.brasaro.yishu.entity.HeadlinesEntity;
import com.brasaro.yishu.entity.ShareEntity;
import com.brasaro.yishu.fragment.ToutiaoNewsDetailFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.ShareTool;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.ShareBottomPopup;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pages through a list of articles, one fragment per article id, with previous/next buttons,
 * sharing and a like marker. The list is read from intent extras into fields, chosen by the
 * "type" extra.
 */
public class ToutiaoNewsDetailActivity extends BaseFragmentActivity implements View.OnClickListener{

    private ViewPagerFixed viewPager;
    private List<Fragment> fragments;
    private ImageView mBack, mShare, mPraise, mPraised;
    private TextView mFrontPage, mNextPage;
    /**
     * position is the start page from the "position" extra, defaulting to 0; index is the page now
     * shown and is what the button handlers read.
     */
    private int position, index;
    private QuickBuyPagerAdapter adapter;
    private ArrayList<Integer> articleIds;
    private Handler mHandler;
    private String type;
    private Context mContext;
    /**
     * Maps a page index to its article title and is filled by getArticleIds; the like lookups and
     * the share text take titles from here.
     */
    private HashMap<Integer, String> postionTitles;
    public List<HeadlinesEntity> dataLists;
    public List<Map<String, String>> mapLists;
    /**
     * shareSDKTool, shareWin and shareEntity stay null until the share icon is first tapped.
     */
    private ShareTool shareSDKTool;
    private PopupWindow shareWin;
    private ShareEntity shareEntity;
    /**
     * imgUrl, summary and articleId are refilled from the current page on each tap of the share
     * icon; the short-message and copy actions reuse the articleId from that tap.
     */
    String imgUrl = "";
    private String articleId;

    /**
     * Preferences file "special_praise", whose "newsLike" key holds the like history.
     */
    private SharedPreferences sp2;
    String summary;
    private String likeNum;
    private String[] num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao_news_detail_activity);
        mContext = ToutiaoNewsDetailActivity.this;
        postionTitles = new HashMap<Integer, String>();
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getStringExtra("type");
        // The "type" extra is required: without it type is null and equals throws. Any value other
        // than the three leaves both lists null.
        if (type.equals("headline")) {
            dataLists = (List<HeadlinesEntity>) getIntent().getSerializableExtra("headlineslist");
        } else if (type.equals("news")) {
            dataLists = (List<HeadlinesEntity>) getIntent().getSerializableExtra("newslist");
        } else if (type.equals("banner")) {
            mapLists = (List<Map<String, String>>) getIntent().getSerializableExtra("bannerlist");
        }

        // Must run before any like lookup because it also fills postionTitles; when no list was
        // read it returns an empty list and the pager gets no pages.
        articleIds = getArticleIds(mapLists, dataLists);
        viewPager = (ViewPagerFixed) findViewById(R.id.news_detail_viewpager);
        mFrontPage = (TextView) findViewById(R.id.news_detail_front);
        mNextPage = (TextView) findViewById(R.id.news_detail_next);
        mBack = (ImageView) findViewById(R.id.news_detail_back);
        mShare = (ImageView) findViewById(R.id.news_detail_share);
        mPraise = (ImageView) findViewById(R.id.news_detail_praise);
        mPraised = (ImageView) findViewById(R.id.news_detail_praised);
        mFrontPage.setOnClickListener(this);
        mNextPage.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mPraise.setOnClickListener(this);
        mPraised.setOnClickListener(this);
        mBack.setOnClickListener(this);
        fragments = new ArrayList<Fragment>();
        // Fragments are built in list order, so page i shows the article whose id is
        // articleIds.get(i), passed in the "article_id" argument.
        for (int i = 0; i < articleIds.size(); i++) {
            Fragment fragment = new ToutiaoNewsDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("article_id", articleIds.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        FragmentManager fm = getSupportFragmentManager();
        adapter = new QuickBuyPagerAdapter(fm, fragments);
        viewPager.setAdapter(adapter);
        index = position;
        // Only the grey states are set here; the white states come from changeTVState once a page
        // is selected. With a single article both arrows start grey.
        if (position == 0) {
            mFrontPage.setTextColor(Color.GRAY);
            mFrontPage.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_news_left_hui),
                    null, null, null);
        }
        if (position == articleIds.size()-1) {
            mNextPage.setTextColor(Color.GRAY);
            mNextPage.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_new_right_hui),
                    null);
        }
        // Keeps one page on each side of the current one alive, so neighbouring articles stay
        // loaded while swiping.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(position);
        // The same preferences object is reused later by the page listener and the praise
        // callback.
        sp2 = mContext.getSharedPreferences("special_praise", MODE_APPEND);
        // Liked articles are stored as "y" + title entries joined by "&&&"
        likeNum = sp2.getString("newsLike", null);
        // A matching entry whose first character is not 'y' counts as not liked.
        boolean isLike = false;
        if (likeNum != null) {
            num = likeNum.split("&&&");
            for (int i = 0; i < num.length; i++) {
                // Matching is exact on the title after the mark and the first hit wins. Example:
                // "yAB&&&yC" splits to ["yAB","yC"]; title "A" matches neither, so the marker
                // stays hidden.
                if (num[i] != null && num[i].length() > 0
                        && num[i].substring(1).equals(postionTitles.get(position))) {
                    if (num[i].charAt(0) == 'y') {
                        isLike = true;
                    } else {
                        isLike = false;
                    }
                    break;
                }
            }

            if (isLike == true) {
                mPraised.setVisibility(View.VISIBLE);
            } else {
                mPraised.setVisibility(View.GONE);
            }

        } else {
            mPraised.setVisibility(View.GONE);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and arrow taps both end here, since setCurrentItem from the arrows also
                // selects a page, so index stays in step either way.
                index = position;
                changeTVState(index);

                // Reread on each page change so a like made on another page is seen; same matching
                // rule as in onCreate, keyed by the newly selected position.
                likeNum = sp2.getString("newsLike", null);
                boolean isLike = false;
                if (likeNum != null) {
                    num = likeNum.split("&&&");
                    for (int i=0;i<num.length;i++){
                        if (num[i].length() > 0
                                && num[i].substring(1).equals(postionTitles.get(position))) {
                            if (num[i].charAt(0) == 'y') {
                                isLike = true;
                            } else {
                                isLike = false;
                            }
                            break;
                        }
                    }
                    if (isLike == true) {
                        mPraised.setVisibility(View.VISIBLE);
                    } else {
                        mPraised.setVisibility(View.GONE);
                    }
                } else {
                    mPraised.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The back icon posts its message to whatever handler is set here.
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onClick(View v) {
        // Handles the activity's own buttons and the share sheet's buttons alike, because
        // ShareBottomPopup is given this activity as its click listener.
        switch (v.getId()) {
            // Each share-target case closes the sheet first and then shares through the ShareTool
            // prepared by the latest tap on the share icon.
            case R.id.share_qq:
                shareWin.dismiss();
                shareSDKTool.qq();
                break;
            case R.id.share_weixin:
                shareWin.dismiss();
                shareSDKTool.share("Wechat");
                break;
            case R.id.share_sina:
                shareWin.dismiss();
                shareSDKTool.sina();
                break;
            case R.id.share_pyq:
                shareWin.dismiss();
                shareSDKTool.share("WechatMoments");
                break;
            case R.id.share_qzone:
                shareWin.dismiss();
                shareSDKTool.qzone();
                break;
            // Replaces the prepared entity with one whose text is the title followed by the
            // article page address; the path has the form news-articleId-userId-38.html, with 0
            // instead of the user id when not logged in.
            case R.id.share_shortmsg:
                shareWin.dismiss();
                shareEntity = new ShareEntity();
                if (DataUtil.isLogin()) {
                    shareEntity.setText(postionTitles.get(index) + "http://m.artapp.example/" +
                            "news-" + articleId + "-" + SharedHelper.getInstance(mContext).getUserId() + "-" + 38 + ".html");
                } else {
                    shareEntity.setText(postionTitles.get(index) + "http://m.artapp.example/" +
                            "news-" + articleId + "-0-" + 38 + ".html");
                }
                shareSDKTool.initShareParams(shareEntity);
                shareSDKTool.setPlatformActionListener(platformActionListener);
                shareSDKTool.share("ShortMessage");
                break;
            // Copies the same address the short message uses and leaves the sheet open.
            case R.id.share_copy:
                String shareUrl;
                if (DataUtil.isLogin()) {
                    shareUrl = "http://m.artapp.example/" +
                            "news-" + articleId + "-" + SharedHelper.getInstance(mContext).getUserId() + "-" + 38 + ".html";
                } else {
                    shareUrl = "http://m.artapp.example/" +
                            "news-" + articleId + "-0-" + 38 + ".html";
                }
                Utility.copy(shareUrl, mContext);
                Utility.showToast(mContext, "已复制到剪贴板");
                break;
            case R.id.share_delete:
                shareWin.dismiss();
                break;
            case R.id.news_detail_front:
                // Bounded by 0 here and by the last id in the next case; at either end a toast is
                // shown and index stays unchanged.
                if (index > 0) {
                    index--;
                    viewPager.setCurrentItem(index);
                } else {
                    Utility.showToast(this, "当前为第一篇！");
                }
                break;
            case R.id.news_detail_next:
                if (index < articleIds.size() - 1) {
                    index++;
                    viewPager.setCurrentItem(index);
                } else {
                    Utility.showToast(this, "当前为最后一篇！");
                }
                break;
            case R.id.news_detail_back:
                // Sends a message with what 2 to the handler from setHandler; this case does not
                // finish the activity itself.
                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessage(msg);
                break;
            case R.id.news_detail_share:
                // Banner pages take their fields from map keys, headline and news pages from the
                // entity. An image path starting with '/' gets the image host in front, so
                // "/p/1.jpg" becomes that host followed by "/p/1.jpg", and an empty path becomes
                // the logo image.
                if (mapLists != null) {
                    imgUrl = mapLists.get(index).get("ImageSrc");
                    if (!imgUrl.isEmpty()) {
                        if (imgUrl.charAt(0) == '/') {
                            imgUrl = "http://res.artimages.example" + imgUrl;
                        }
                    } else {
                        imgUrl = "http://www.artapp.example/Content/images/top_logo.jpg";
                    }
                    summary = mapLists.get(index).get("Summary");
                    articleId = mapLists.get(index).get("id");
                } else if (dataLists != null) {
                    // When the entity has no images, the logo image is used.
                    if (dataLists.get(index).getImageSrc().length > 0)
                        imgUrl = dataLists.get(index).getImageSrc()[0];
                    else
                        imgUrl = "";
                    if (!imgUrl.isEmpty()) {
                        if (imgUrl.charAt(0) == '/') {
                            imgUrl = "http://res.artimages.example" + imgUrl;
                        }
                    } else {
                        imgUrl = "http://www.artapp.example/Content/images/top_logo.jpg";
                    }
                    summary = dataLists.get(index).getSummary();
                    articleId = dataLists.get(index).getID();
                }
                // The sheet is shown at the bottom of the window, using mFrontPage only as the
                // anchor view; a fresh ShareTool and entity are built on each tap.
                shareWin = new ShareBottomPopup(this, this);
                shareWin.showAtLocation(mFrontPage, Gravity.BOTTOM, 0, 0);
                shareSDKTool = new ShareTool(mContext);
                shareEntity = new ShareEntity();
                shareEntity.setImageUrl(imgUrl);
                // Title and summary are joined with no separator between them.
                shareEntity.setText(postionTitles.get(index) + summary);
                if (DataUtil.isLogin()) {
                    shareEntity.setUrl("http://m.artapp.example/" +
                            "news-" + articleId + "-" + SharedHelper.getInstance(mContext).getUserId() + "-" + 38 + ".html");
                } else {
                    shareEntity.setUrl("http://m.artapp.example/" +
                            "news-" + articleId + "-0-" + 38 + ".html");
                }
                shareEntity.setTitle("掌拍艺术app上这篇文章很赞！");
                shareSDKTool.initShareParams(shareEntity);
                shareSDKTool.setPlatformActionListener(platformActionListener);
                break;
            case R.id.news_detail_praise:
            case R.id.news_detail_praised:
                // The outline icon and the filled icon both send the same request for the article
                // id of the current page.
                ApiHelper.getInstance().setNewsPraise(articleIds.get(index),
                        1,mContext,new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject json) {
                                // Hides and then shows the filled marker before attaching the
                                // praise_anim animation to it.
                                mPraised.setVisibility(View.GONE);
                                mPraised.setVisibility(View.VISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(
                                        mContext, R.anim.praise_anim);
                                mPraised.setAnimation(animation);
                                // Rewrites the like history only after the server call succeeds.
                                SharedPreferences.Editor editor = sp2.edit();
                                String longhistory = sp2.getString("newsLike", "");
                                if (!longhistory.isEmpty()) {
                                    String[] tmpHistory = longhistory.split("&&&");
                                    int j;
                                    // When the title is found, its entry is rewritten with the 'y'
                                    // mark whatever mark it had; j reaches tmpHistory.length only
                                    // when no entry matched.
                                    for (j = 0; j < tmpHistory.length; j++){
                                        if (tmpHistory[j].length() > 0
                                                && tmpHistory[j].substring(1).equals(postionTitles.get(index))){
                                            tmpHistory[j]="y"+postionTitles.get(index);
                                            break;
                                        }
                                    }
                                    // Every existing entry is joined back with a trailing
                                    // separator and a new title is appended without one. Example:
                                    // "yA&&&" with title B splits to ["yA"], finds no match, and
                                    // gives "yA&&&yB"; liking C after that gives "yA&&&yB&&&yC".
                                    StringBuilder result = new StringBuilder();
                                    for (int i = 0; i < tmpHistory.length; i++) {
                                        result.append(tmpHistory[i] + "&&&");
                                    }
                                    // title not found in the history yet
                                    if (j == tmpHistory.length) {
                                        result.append("y" + postionTitles.get(index));
                                    }
                                    longhistory = result.toString();
                                } else {
                                    // An empty history starts as the mark, the title and one
                                    // separator.
                                    longhistory = "y" + postionTitles.get(index) + "&&&";
                                }
                                editor.putString("newsLike", longhistory);
                                // commit writes the history synchronously before the callback
                                // returns.
                                editor.commit();
                            }

                            @Override
                            public void errorCallback(JSONObject json) {
                                // On failure a toast is built from the response JSON and neither
                                // the marker nor the history changes.
                                Utility.showToastError(mContext,json);
                            }
                        });

                break;
        }
    }

    /**
     * Greys the arrow that cannot move further and turns the arrow that can move white.
     */
    private void changeTVState(int index) {
        // Example with 3 articles: index 1 whitens both arrows, index 2 greys next and whitens
        // front, index 0 greys front and whitens next. With one article, next keeps the grey state
        // set in onCreate.
        if (index > 0) {
            if (index < articleIds.size() - 1) {
                mFrontPage.setTextColor(Color.WHITE);
                mFrontPage.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_news_left),
                        null, null, null);
                mNextPage.setTextColor(Color.WHITE);
                mNextPage.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_new_right),
                        null);
            } else {
                mNextPage.setTextColor(Color.GRAY);
                mNextPage.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_new_right_hui),
                        null);
                mFrontPage.setTextColor(Color.WHITE);
                mFrontPage.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_news_left),
                        null, null, null);
            }
        } else {
            mFrontPage.setTextColor(Color.GRAY);
            mFrontPage.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_news_left_hui),
                    null, null, null);
            if (articleIds.size() > 1) {
                mNextPage.setTextColor(Color.WHITE);
                mNextPage.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_new_right),
                        null);
            }
        }

    }

    /**
     * mapLists wins when both lists are set. Each id goes through Integer.parseInt, so a
     * non-numeric id throws NumberFormatException; titles are stored under the running index j,
     * matching each id's position in the returned list.
     */
    private ArrayList<Integer> getArticleIds(List<Map<String, String>> mapLists, List<HeadlinesEntity> dataLists) {
        int j = 0;
        ArrayList<Integer> idLists = new ArrayList<Integer>();
        if (mapLists != null) {
            for (Map<String, String> item : mapLists) {
                idLists.add(Integer.parseInt(item.get("id")));
                this.postionTitles.put(j++, item.get("Title"));
            }
        } else if (dataLists != null) {
            for (HeadlinesEntity item : dataLists) {
                idLists.add(Integer.parseInt(item.getID()));
                this.postionTitles.put(j++, item.getTitle());
            }

        }
        return idLists;
    }

    /**
     * Only onError reacts, with a toast; completion and cancel are ignored.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    };

    /**
     * Empties and nulls the lists so they do not outlive this activity. On a configuration change
     * they are kept whole, as the new instance reads them again from the same intent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataLists != null && !isChangingConfigurations())
            dataLists.clear();
        if (mapLists != null && !isChangingConfigurations())
            mapLists.clear();
        // Both fields are nulled in every case, configuration change included.
        dataLists = null;
        mapLists = null;
    }

    @Override
    protected void onStop() {
        // Adds nothing beyond the superclass behaviour.
        super.onStop();
    }
}
