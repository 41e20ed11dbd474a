/*
 * Shows a content page from the Url extra in a WebView titled by the Title extra, with a header
 * share button that leads to a social share flow. For guests, tapping share opens a share popup
 * straight away. For logged-in users, it first fetches the coin reward per share and the remaining
 * share count, then shows a gift dialog whose share button opens the popup. Both the popup and the
 * dialog are built with this activity, and their button ids are handled in onClick. A share made
 * through the logged-in path reports back via shareBack, which shows any coins earned.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.GoldShareTool;
import com.brasaro.yishu.util.ShareSuccessCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.SecondBeatsGetGoldDialog;
import com.brasaro.yishu.view.SecondBeatsShareGiftDialog;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * CMS内容webview
 */
public class CMSActivityNew extends BaseActivity implements View.OnClickListener{

    /**
     * Also used by onKeyDown to step back through the page history before the activity closes.
     */
    private WebView mWebView;

    /**
     * Page address from the Url extra; it is loaded, shared as the link, and copied by the copy
     * button.
     */
    private String urlStr;
    private String encryptString = "";
    private Context mContext;
    private TextView share;
    /**
     * Image sent with a share; when empty or null it is replaced at share time by a default logo.
     */
    private String imgUrl;
    private String titleStr;
    /**
     * Stays 0 until a logged-in user taps share, so shareBack reports nothing for guest shares.
     */
    private int userId;
    /**
     * Rebuilt on every share tap; the platform buttons in onClick use whichever instance was built
     * last, so a share tap must come before them.
     */
    private GoldShareTool goldShareTool;
    private int channelId;
    /**
     * share dialog
     */
    SecondBeatsShareGiftDialog shareGiftDialog = null;
    /**
     * Popup of share targets, created anew each time it is shown, either from the share tap for
     * guests or from the gift dialog's share button.
     */
    PopupWindow shareWin=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById call below, or each lookup returns
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_year_gift_activity);
        mContext=this;
        urlStr = getIntent().getStringExtra("Url");
        imgUrl=getIntent().getStringExtra("Image");
        TextView title = (TextView) findViewById(R.id.tv_header_title);
        final ImageView imgBack = (ImageView) findViewById(R.id.iv_header_left);
        titleStr=getIntent().getStringExtra("Title");
        title.setText(titleStr);
        mWebView = (WebView) findViewById(R.id.newyear_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);  //支持缩放
        mWebView.getSettings().setBuiltInZoomControls(true);  //启用内置缩放装置
        mWebView.getSettings().setDisplayZoomControls(false);  //是否显示缩放按钮
        mWebView.getSettings().setUseWideViewPort(true);  //自适应屏幕
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //设置布局方式
        mWebView.getSettings().setLoadWithOverviewMode(true);  //自适应屏幕
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  //js是否可以弹窗

        // The page can reach this activity under the name activityh5, but only on API 17 and
        // above; on older devices the interface is never added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.addJavascriptInterface(this, "activityh5");
        }
        mWebView.loadUrl(urlStr);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存
        mWebView.setWebViewClient(new WebViewClient() {

            // Returning true after loading the URL here keeps every followed link inside this
            // WebView instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        //加载页面
        Utility.showProgressDialog(this,"请稍等...");
        // The progress dialog shown just above closes only when progress reaches 100; a page that
        // never finishes leaves it open.
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress==100){
                    Utility.dismissProgressDialog();
                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CMSActivityNew.this.finish();
            }
        });
        share=(TextView) findViewById(R.id.tv_header_right);
        share.setText("分享");
        share.setOnClickListener(this);
    }


    /**
     * 返回键:网页能后退时后退一页,否则关闭页面.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history while there is one. Otherwise finish is called, and
        // the key event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mWebView.canGoBack()) {
                mWebView.goBack();//返回上一页面
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_right://分享

                // Both branches below read imgUrl, so the fallback must be set before either one
                // runs.
                if (imgUrl == null || imgUrl.isEmpty()) {
                    imgUrl = "http://cdn.example/Content/images/logo.png";
                }

                // Guest path: the share callback does nothing, so no reward request is made, and
                // the popup opens at the centre right away without a coin query.
                if (!DataUtil.isLogin()) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("title", titleStr);
                    hashMap.put("content", "");
                    hashMap.put("image", ApiHelper.getImgUrl(imgUrl));
                    hashMap.put("url", urlStr);
                    goldShareTool = new GoldShareTool(mContext, new ShareSuccessCallBack() {
                        @Override
                        public void shareOnComplete() {
                        }
                    }, hashMap);
                    shareWin=new ShareBottomPopup(mContext,CMSActivityNew.this);
                    shareWin.showAtLocation(share, Gravity.CENTER, 0, 0);
                    ((ShareBottomPopup)shareWin).getShortMsg().setVisibility(View.INVISIBLE);
                    break;
                }
                // Only the logged-in path sets userId. The stored id must be a decimal integer
                // string, or parseInt throws NumberFormatException.
                userId = Integer.parseInt(SharedHelper.getInstance(mContext).getUserId());
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("title", titleStr);
                hashMap.put("content", "");
                hashMap.put("image", ApiHelper.getImgUrl(imgUrl));
                hashMap.put("url", urlStr);
                goldShareTool = new GoldShareTool(mContext, new ShareSuccessCallBack() {
                    @Override
                    public void shareOnComplete() {
                        shareBack(mContext);
                    }
                }, hashMap);
                //赠送三个金币的优化
                Utility.showSmallProgressDialog(mContext, "请稍后");
                ApiHelper api = ApiHelper.getInstance();
                // Fetches the coin reward per share and the remaining share count. The gift dialog
                // is shown only once this reply arrives.
                api.getUserShares(mContext, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject object) {
                        Utility.dismissSmallProgressDialog();
                        try {
                            JSONObject data = object.getJSONObject("data");
                            JSONArray array = data.getJSONArray("Coin");
                            // Holds three coin values. A Coin array with fewer entries leaves the
                            // rest at 0, and one with more than three overflows the array.
                            int [] arrays = new int[3];
                            int retNum = data.getInt("RemainTimes");
                            for (int i = 0; i < array.length(); i++) {
                                arrays[i] = array.getInt(i);
                            }
                            if(mContext!=null) {
                                // The dialog is built once and reused on later taps, so highlights
                                // from an earlier reply stay on it.
                                if (shareGiftDialog == null) {
                                    shareGiftDialog = new SecondBeatsShareGiftDialog(mContext, R.style.progressDialog, CMSActivityNew.this);
                                }
                                shareGiftDialog.show();
                                ((TextView) shareGiftDialog.getShareOneGold()).setText("金币+"+arrays[0]);
                                ((TextView) shareGiftDialog.getShareTwoGold()).setText("金币+"+arrays[1]);
                                ((TextView) shareGiftDialog.getShareThreeGold()).setText("金币+"+arrays[2]);

                                shareGiftDialog.getmTvGoldTotal().setText("分享成功后即获得积分奖励，好友加入示例App后，还会追加赠送5个金币呦~");
                                // Marks the slots already used. RemainTimes 2 highlights slot one,
                                // 1 highlights slots one and two, and 0 highlights all three. Any
                                // other value, such as 3, highlights none, for example when no
                                // share has been made yet.
                                switch (retNum) {
                                    case 2:
                                        ((TextView) shareGiftDialog.getShareOneGold()).setTextColor(Color.rgb(219, 175, 25));
                                        ((RelativeLayout) (shareGiftDialog.getRlOne())).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));

                                        break;
                                    case 1:
                                        ((RelativeLayout) (shareGiftDialog.getRlOne())).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
                                        ((RelativeLayout) (shareGiftDialog.getRlTwo())).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
                                        ((TextView) shareGiftDialog.getShareOneGold()).setTextColor(Color.rgb(219, 175, 25));
                                        ((TextView) shareGiftDialog.getShareTwoGold()).setTextColor(Color.rgb(219, 175, 25));
                                        break;
                                    case 0:
                                        ((RelativeLayout) (shareGiftDialog.getRlOne())).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
                                        ((RelativeLayout) (shareGiftDialog.getRlTwo())).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
                                        ((RelativeLayout) (shareGiftDialog.getRlThree())).setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_coin_red));
                                        ((TextView) shareGiftDialog.getShareOneGold()).setTextColor(Color.rgb(219, 175, 25));
                                        ((TextView) shareGiftDialog.getShareTwoGold()).setTextColor(Color.rgb(219, 175, 25));
                                        ((TextView) shareGiftDialog.getShareThreeGold()).setTextColor(Color.rgb(219, 175, 25));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void errorCallback(JSONObject object) {
                        // Closes the small progress dialog on failure too, so it does not stay
                        // open.
                        Utility.dismissSmallProgressDialog();
                        Utility.showToastError(mContext, object);
                    }
                }, userId, Constants.UserToken);
                break;
            // The platform buttons close the popup first, then hand the prepared title, link and
            // image to goldShareTool.
            case R.id.share_weixin:
                shareWin.dismiss();
                goldShareTool.shareToWechat();
                break;
            case R.id.share_pyq:
                shareWin.dismiss();
                goldShareTool.shareToWechatMoments();
                break;
            case R.id.share_qq://分享到qq
                shareWin.dismiss();
                goldShareTool.shareToQQ();
                break;
            case R.id.share_qzone://分享到qzone
                shareWin.dismiss();
                goldShareTool.shareToQzone();
                break;
            case R.id.share_sina://分享到sina
                shareWin.dismiss();
                goldShareTool.shareToSina();
                break;
            // Copying leaves the popup open, unlike the other targets.
            case R.id.share_copy:
                Utility.copy(urlStr, this);
                Utility.showToast(this, "已复制到剪贴板");
                break;
            // Closes the popup without sharing.
            case R.id.share_delete:
                shareWin.dismiss();
                break;
            // The gift dialog's share button swaps the dialog for a fresh share popup anchored at
            // the bottom, with the short-message target hidden as on the guest path.
            case R.id.dialog_secondbeats_share_btn_share:
                shareGiftDialog.dismiss();
                shareWin=new ShareBottomPopup(mContext,CMSActivityNew.this);
                shareWin.showAtLocation(share, Gravity.BOTTOM, 0, 0);
                ((ShareBottomPopup)shareWin).getShortMsg().setVisibility(View.INVISIBLE);
                break;
        }

    }

    /**
     * 统计转发次数
     *
     * @param context
     */
    private void shareBack(Context context) {
        // Runs from the share-complete callback set in the logged-in path of onClick. Skipped when
        // userId is 0, which is its value until a logged-in share tap.
        if (userId != 0) {
            ApiHelper api = ApiHelper.getInstance();
            api.appshareNew(context, new HttpUtil.CallBackResultPost() {
                @Override
                public void jsonCallback(JSONObject object) {

                    try {
                        // The reply's data.Coin is the number of coins this share earned. A value
                        // of 0 shows an encouraging toast and no dialog.
                        JSONObject dataObject=object.getJSONObject("data");
                        int coin=dataObject.getInt("Coin");
                        if(coin==0){
                            Utility.showToast(mContext,"加油~继续分享喔！");
                        }else{
                            if(mContext!=null){
                                // Any non-zero amount, for example 3, opens the earned-coins
                                // dialog with that amount.
                                final SecondBeatsGetGoldDialog getGoldDialog=new SecondBeatsGetGoldDialog(mContext,R.style.progressDialog,coin);
                                getGoldDialog.show();
                                // The Handler closes the coin dialog 1500 ms after it appears, so
                                // the user does not have to dismiss it.
                                Handler handler=new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(getGoldDialog!=null){
                                            getGoldDialog.dismiss();
                                        }
                                    }
                                }, 1500);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void errorCallback(JSONObject object) {
                    // A failed report shows the server's error as a toast, and no coin dialog
                    // appears.
                    Utility.showToastError(mContext, object);
                }
            }, userId, Constants.UserToken);
        }
    }
}
