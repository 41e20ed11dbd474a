/*
 * Shows a swipeable series of news articles, one ToutiaoNewsDetailFragment per article id,
 * starting at the page given by the intent's "position" extra. onCreate picks one source list by
 * the "type" extra. getArticleIds turns that list into the id list and a position-to-title map,
 * which the paging buttons, the like display and the share text all read later. The field index
 * follows the visible page and is updated both by swipes, through onPageSelected, and by the
 * previous and next buttons. A like is sent to the server, then recorded locally under the
 * "newsLike" preference as one string of title entries, and that string decides whether the liked
 * icon shows. Sharing first fills the share parameters for the current article, then opens a
 * bottom popup whose buttons are routed back to this activity's onClick.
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

public class HeadLineNewsDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ViewPagerFixed viewPager;
    private TextView mFrontPage, mNextPage;// 上一篇,下一篇
    private ImageView mBack, mShare, mPraise, mPraised;
    private QuickBuyPagerAdapter adapter;
    private List<Fragment> fragments;
    /**
     * index is the page shown now, kept in step by onPageSelected and the previous and next
     * buttons. position is only the starting page read from the intent.
     */
    private int index, position;
    private String type;
    /**
     * onCreate fills at most one of dataLists and mapLists, chosen by the "type" extra. The share
     * case and getArticleIds both test mapLists first.
     */
    public List<HeadlinesEntity> dataLists;
    public List<Map<String, String>> mapLists;
    private PopupWindow shareWin;
    private SharedPreferences sp2;// 点赞记录
    private Context mContext;
    /**
     * Set from outside through setHandler. The back button only posts a message to it, so it must
     * be set before back is tapped, or sendMessage is called on null.
     */
    private Handler mHandler;
    /**
     * Article ids in pager order. Its size is the page count and bounds every paging check.
     */
    private ArrayList<Integer> articleIds;
    /**
     * Filled by the share case for the current article and read when the share entity is built.
     */
    String imgUrl = "", summary;
    private ShareTool shareSDKTool;
    private ShareEntity shareEntity;
    /**
     * Id, as a string, of the article last prepared by the share case. share_copy and
     * share_shortmsg build their links from it, so they always refer to that article.
     */
    private String articleId;
    /**
     * Parsed like record: num holds the split entries and likeNum the raw stored string, or null
     * when nothing has been liked yet.
     */
    private String[] num;
    private String likeNum;

    /**
     * Maps each pager position, counted from 0, to its article title. Titles are the keys of the
     * like record, so articles with equal titles share one like state.
     */
    private HashMap<Integer, String> postionTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_news_detail_activity);
        mContext = this;
        postionTitles = new HashMap<>();
        // Defaults to 0 when the extra is absent.
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getStringExtra("type");
        // The intent must carry "type", or equals throws a NullPointerException. Any other value
        // leaves both lists null.
        if (type.equals("headline")) {
            dataLists = (List<HeadlinesEntity>) getIntent().getSerializableExtra("headlineslist");
        } else if (type.equals("news")) {
            dataLists = (List<HeadlinesEntity>) getIntent().getSerializableExtra("newslist");
        } else if (type.equals("banner")) {
            mapLists = (List<Map<String, String>>) getIntent().getSerializableExtra("bannerlist");
        }
        // Must run before the like check below, because it also fills postionTitles. With neither
        // list set it returns an empty list and no pages are built.
        articleIds = getArticleIds(mapLists, dataLists);
        viewPager = findViewById(R.id.news_detail_viewpager);
        mFrontPage = findViewById(R.id.news_detail_front);
        mNextPage = findViewById(R.id.news_detail_next);
        mBack = findViewById(R.id.news_detail_back);
        mShare = findViewById(R.id.news_detail_share);
        mPraise = findViewById(R.id.news_detail_praise);
        mPraised = findViewById(R.id.news_detail_praised);
        mFrontPage.setOnClickListener(this);
        mNextPage.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mPraise.setOnClickListener(this);
        mPraised.setOnClickListener(this);
        mBack.setOnClickListener(this);
        fragments = new ArrayList<>();
        // One fragment per id, each told its article through the "article_id" argument.
        for (int i = 0; i < articleIds.size(); i++) {
            ToutiaoNewsDetailFragment detailFragment = new ToutiaoNewsDetailFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("article_id", articleIds.get(i));
            detailFragment.setArguments(bundle);
            fragments.add(detailFragment);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        adapter = new QuickBuyPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(adapter);
        index = position;
        // changeTVState runs only on page changes, so the start page's button state is set here
        // directly. With a single article both checks hold and both buttons turn grey.
        if (position == 0) {
            mFrontPage.setTextColor(Color.GRAY);
            mFrontPage.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_news_left_hui), null, null, null);
        }
        if (position == articleIds.size() - 1) {
            mNextPage.setTextColor(Color.GRAY);
            mNextPage.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_new_right_hui), null);
        }
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(position);
        // The like record is one string under "newsLike". Each entry is a mark character and a
        // title, joined by "&&&", e.g. "yTitleA&&&yTitleB".
        sp2 = mContext.getSharedPreferences("special_praise", Context.MODE_APPEND);
        likeNum = sp2.getString("newsLike", null);
        if (likeNum != null) {
            // String.split drops trailing empty strings, so a record ending in "&&&" yields no
            // empty last entry. The length check below guards any other empty entry before
            // substring(1) is called.
            num = likeNum.split("&&&");
            // 判断点赞记录中是否有当前文章标题
            boolean isLike = false;
            // The first entry that is one mark character followed by the current title decides
            // the icon, and only a leading 'y' counts as liked. With no matching entry the
            // praised icon stays hidden.
            for (int i = 0; i < num.length; i++) {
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
            if (isLike) {
                mPraised.setVisibility(View.VISIBLE);
            } else {
                mPraised.setVisibility(View.GONE);
            }
        } else {
            mPraised.setVisibility(View.GONE);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {   // 监听viewpager 改变事件
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(final int position) {
                index = position;
                // Sets the button colours and icons for the new page.
                changeTVState(index);
                likeNum = sp2.getString("newsLike", null);
                if (likeNum != null) {
                    num = likeNum.split("&&&");
                    // 判断点赞记录中是否有当前文章标题
                    boolean isLike = false;
                    for (int i = 0; i < num.length; i++) {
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
                    if (isLike) {
                        mPraised.setVisibility(View.VISIBLE);
                    } else {
                        mPraised.setVisibility(View.GONE);
                    }
                } else {
                    mPraised.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Receives the handler that the back button reports to.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onClick(View v) {
        // Handles this layout's paging, back, share and like buttons, as well as the share popup's
        // buttons, since the popup is created with this activity as its click listener.
        switch (v.getId()) {
            case R.id.share_delete:
                shareWin.dismiss();
                break;
            case R.id.news_detail_front:
                if (index > 0) {   // 前提是不在第一张
                    index--;
                    // Moving the pager also fires onPageSelected, which sets index again and
                    // restyles both buttons.
                    viewPager.setCurrentItem(index);
                } else {
                    Utility.showToast(HeadLineNewsDetailActivity.this, "当前为第一篇！");
                }
                break;
            case R.id.news_detail_next:
                if (index < articleIds.size() - 1) {   // 前提是不在最后一张
                    index++;
                    viewPager.setCurrentItem(index);
                } else {
                    Utility.showToast(HeadLineNewsDetailActivity.this, "当前为最后一篇！");
                }
                break;
            case R.id.news_detail_back:   // 返回
                // Sends what = 2 to the outer handler. The activity itself is not finished in this
                // method.
                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessage(msg);
                break;
            case R.id.news_detail_share:   // 分享
                // Reads the current page's image, summary and id, then opens the popup and
                // prepares ShareTool. The share_* cases below use the shareWin, shareSDKTool and
                // articleId set here.
                if (mapLists != null) {
                    // 图片地址为空时给一个默认的图片地址, 以"/"开头的相对地址补全为完整地址
                    imgUrl = mapLists.get(index).get("ImageSrc");
                    if (!imgUrl.isEmpty()) {
                        if (imgUrl.charAt(0) == '/') {
                            // A relative path such as "/img/a.jpg" gets the media host prefixed. A
                            // full URL is kept unchanged.
                            imgUrl = "http://res.media.example" + imgUrl;
                        }
                    } else {
                        imgUrl = "http://www.app.example/Public/img/Api/icon_app_logo.png";
                    }
                    summary = mapLists.get(index).get("Summary");
                    articleId = mapLists.get(index).get("id");
                } else if (dataLists != null) {
                    // Only the first image of the entity is shared. When it has none, the default
                    // logo is used.
                    if (dataLists.get(index).getImageSrc() != null && dataLists.get(index).getImageSrc().length > 0) {
                        imgUrl = dataLists.get(index).getImageSrc()[0];
                    } else {
                        imgUrl = "";
                    }
                    // 图片地址为空时给一个默认的图片地址, 以"/"开头的相对地址补全为完整地址
                    if (!imgUrl.isEmpty()) {
                        if (imgUrl.charAt(0) == '/') {
                            imgUrl = "http://res.media.example" + imgUrl;
                        }
                    } else {
                        imgUrl = "http://www.app.example/Public/img/Api/icon_app_logo.png";
                    }
                    summary = dataLists.get(index).getSummary();
                    articleId = dataLists.get(index).getID();
                }
                // The popup gets this activity as its listener, so its buttons arrive in the
                // share_* cases of this method.
                shareWin = new ShareBottomPopup(HeadLineNewsDetailActivity.this, this);
                shareWin.showAtLocation(mFrontPage, Gravity.BOTTOM, 0, 0);
                shareSDKTool = new ShareTool(mContext);
                shareEntity = new ShareEntity();
                shareEntity.setImageUrl(imgUrl);
                // Share text is the title followed directly by the summary, with no separator
                // between them.
                shareEntity.setText(postionTitles.get(index) + summary);
                // The link is news-<articleId>-<userId>-38.html when logged in, with 0 in place of
                // the user id otherwise. For example, article 105 shared while logged out gives
                // news-105-0-38.html.
                if (DataUtil.isLogin()) {
                    shareEntity.setUrl("http://m.app.example/" + "news-" + articleId + "-" + SharedHelper.getInstance(mContext).getUserId() + "-38.html");
                } else {
                    shareEntity.setUrl("http://m.app.example/" + "news-" + articleId + "-0-38.html");
                }
                shareEntity.setTitle("掌拍艺术app上这篇文章很赞！");
                shareSDKTool.initShareParams(shareEntity);
                shareSDKTool.setPlatformActionListener(platformActionListener);
                break;
            case R.id.news_detail_praise:   // 点赞
                // The page is captured now, so the callback records the like for the article shown
                // at tap time even if the user pages away before the reply.
                final int praiseIndex = index;
                ApiHelper.getInstance().setNewsPraise(articleIds.get(praiseIndex), 1, mContext, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject jsonObject) {
                        // Hiding and then showing the icon before attaching the animation replays
                        // the like animation on each success.
                        mPraised.setVisibility(View.GONE);
                        mPraised.setVisibility(View.VISIBLE);
                        Animation likeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.praise_anim);
                        mPraised.setAnimation(likeAnimation);
                        SharedPreferences.Editor editor = sp2.edit();
                        // The default "" means a first like falls into the else branch below.
                        String longhistory = sp2.getString("newsLike", "");
                        if (!longhistory.isEmpty()) {
                            String[] histories = longhistory.split("&&&");
                            int i = 0;
                            // Looks for an entry with the same title and rewrites it with the 'y'
                            // mark. i ends equal to histories.length only when no entry matched.
                            for (i = 0; i < histories.length; i++) {
                                if (histories[i].length() > 0
                                        && histories[i].substring(1).equals(postionTitles.get(praiseIndex))) {
                                    histories[i] = "y" + postionTitles.get(praiseIndex);
                                    break;
                                }
                            }
                            StringBuilder sb = new StringBuilder();
                            // Rebuilds the record with "&&&" after each existing entry.
                            for (int j = 0; j < histories.length; j++) {
                                sb.append(histories[j] + "&&&");
                            }
                            // A new title is appended with no trailing separator. For example,
                            // record "yA&&&" liking B splits to ["yA"], finds no match and gives
                            // "yA&&&yB", which still splits into two entries next time.
                            if (i == histories.length) {
                                sb.append("y" + postionTitles.get(praiseIndex));
                            }
                            longhistory = sb.toString();
                        } else {
                            // First like: the record becomes "y<title>&&&".
                            longhistory = "y" + postionTitles.get(praiseIndex) + "&&&";
                        }
                        editor.putString("newsLike", longhistory);
                        // commit writes the change to storage before returning.
                        editor.commit();
                    }

                    @Override
                    public void errorCallback(JSONObject jsonObject) {
                        Utility.showToastError(mContext, jsonObject);
                    }
                });
                break;
            case R.id.news_detail_praised:   // 已经点赞:
                // Sends the same request, with the same value, as the praise button, and applies
                // the same icon and record update. The page is captured for the same reason.
                final int praisedIndex = index;
                ApiHelper.getInstance().setNewsPraise(articleIds.get(praisedIndex), 1, mContext, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject jsonObject) {
                        mPraised.setVisibility(View.GONE);
                        mPraised.setVisibility(View.VISIBLE);
                        Animation likeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.praise_anim);
                        mPraised.setAnimation(likeAnimation);
                        SharedPreferences.Editor editor = sp2.edit();
                        String longhistory = sp2.getString("newsLike", "");
                        if (!longhistory.isEmpty()) {
                            String[] histories = longhistory.split("&&&");
                            int i = 0;
                            for (i = 0; i < histories.length; i++) {
                                if (histories[i].length() > 0
                                        && histories[i].substring(1).equals(postionTitles.get(praisedIndex))) {
                                    histories[i] = "y" + postionTitles.get(praisedIndex);
                                    break;
                                }
                            }
                            StringBuilder sb = new StringBuilder();
                            for (int j = 0; j < histories.length; j++) {
                                sb.append(histories[j] + "&&&");
                            }
                            if (i == histories.length) {
                                sb.append("y" + postionTitles.get(praisedIndex));
                            }
                            longhistory = sb.toString();
                        } else {
                            longhistory = "y" + postionTitles.get(praisedIndex) + "&&&";
                        }
                        editor.putString("newsLike", longhistory);
                        editor.commit();
                    }

                    @Override
                    public void errorCallback(JSONObject jsonObject) {
                        Utility.showToastError(mContext, jsonObject);
                    }
                });
                break;
            case R.id.share_copy:
                // Builds the same link as the share case from articleId, so it copies the article
                // last prepared for sharing.
                String url;
                if (DataUtil.isLogin()) {
                    url = "http://m.app.example/" + "news-" + articleId + "-" + SharedHelper.getInstance(mContext).getUserId()
                            + "-38.html";
                } else {
                    url = "http://m.app.example/" + "news-" + articleId + "-0-38.html";
                }
                Utility.copy(url, mContext);
                Utility.showToast(mContext, "已复制到剪贴板");
                break;
            case R.id.share_sina:
                // These share buttons close the popup, then share with the parameters set in the
                // share case.
                shareWin.dismiss();
                shareSDKTool.sina();
                break;
            case R.id.share_qq:
                shareWin.dismiss();
                shareSDKTool.qq();
                break;
            case R.id.share_qzone:
                shareWin.dismiss();
                shareSDKTool.qzone();
                break;
            case R.id.share_weixin:
                shareWin.dismiss();
                // Platforms without a dedicated ShareTool method are chosen by name through share.
                shareSDKTool.share("Wechat");
                break;
            case R.id.share_pyq:
                shareWin.dismiss();
                shareSDKTool.share("WechatMoments");
                break;
            case R.id.share_shortmsg:
                // Replaces the share parameters with text only: the title followed by the link,
                // with no image or summary.
                shareWin.dismiss();
                shareEntity = new ShareEntity();
                if (DataUtil.isLogin()) {
                    shareEntity.setText(postionTitles.get(index) + "http://m.app.example/" + "news-" + articleId + "-" + SharedHelper.getInstance(mContext).getUserId()
                            + "-38.html");
                } else {
                    shareEntity.setText(postionTitles.get(index) + "http://m.app.example/" + "news-" + articleId + "-0-"
                            + "38.html");
                }
                shareSDKTool.initShareParams(shareEntity);
                shareSDKTool.setPlatformActionListener(platformActionListener);
                shareSDKTool.share("ShortMessage");
                break;
            default:
                break;
        }
    }

    /**
     * Only failures are reported to the user, with a toast. Completion and cancel do nothing.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    };

    /**
     * 根据当前文章是否是第一篇或最后一篇改变翻页按钮样式
     *
     * @param pos 当前文章的位置
     */
    private void changeTVState(int pos) {
        // With three articles: pos 0 greys previous and whitens next, pos 1 whitens both, and pos
        // 2 whitens previous and greys next.
        if (pos > 0) {
            if (pos < articleIds.size() - 1) {
                mFrontPage.setTextColor(Color.WHITE);
                mFrontPage.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_news_left), null, null, null);
                mNextPage.setTextColor(Color.WHITE);
                mNextPage.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_new_right), null);
            } else {
                mFrontPage.setTextColor(Color.WHITE);
                mFrontPage.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_news_left), null, null, null);
                mNextPage.setTextColor(Color.GRAY);
                mNextPage.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.icon_new_right_hui), null);
            }
        } else {
            mFrontPage.setTextColor(Color.GRAY);
            mFrontPage.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_news_left_hui), null, null, null);
            // With a single article, next keeps the grey state that onCreate already set.
            if (articleIds.size() > 1) {
                mNextPage.setTextColor(Color.WHITE);
                mNextPage.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_new_right), null);
            }
        }
    }

    /**
     * 遍历列表取出文章id, 并记录位置与标题的对应关系
     *
     * @param mapLists  banner 列表
     * @param dataLists 头条或新闻列表
     * @return 文章id列表
     */
    private ArrayList<Integer> getArticleIds(List<Map<String, String>> mapLists, List<HeadlinesEntity> dataLists) {
        // Fills idLists and postionTitles with the same counter i, so a list index and a map key
        // name the same pager page.
        ArrayList<Integer> idLists = new ArrayList<>();
        int i = 0;
        if (mapLists != null) {
            for (Map<String, String> item : mapLists) {
                // Integer.parseInt throws NumberFormatException when an id is null or not a whole
                // number, which stops onCreate.
                idLists.add(Integer.parseInt(item.get("id")));
                postionTitles.put(i++, item.get("Title"));
            }
        } else if (dataLists != null) {
            for (HeadlinesEntity data : dataLists) {
                idLists.add(Integer.parseInt(data.getID()));
                postionTitles.put(i++, data.getTitle());
            }
        }
        return idLists;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are emptied and released here so they do not outlive this activity. On a
        // configuration change they are kept whole, as the new instance reads them again from the
        // same intent.
        if (dataLists != null && !isChangingConfigurations()) {
            dataLists.clear();
        }
        if (mapLists != null && !isChangingConfigurations()) {
            mapLists.clear();
        }
        dataLists = null;
        mapLists = null;
    }

    @Override
    protected void onStop() {
        // Only defers to the superclass. No state is saved or released on stop.
        super.onStop();
    }
}
