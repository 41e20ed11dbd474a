/*
 * Shows an invite page for one sharing channel, chosen by the index argument: 0 for WeChat, 1 for
 * Weibo and 2 for QQ, judged by the text and the share method each uses. onCreateView builds a
 * title, content, image and invite URL into a map and passes it to ShareWithCallBackPlatOut. It
 * also shows the current user id as the invite code. The invite button then shares through the
 * channel that matches the index.
 */
package com.brasaro.yishu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ShareWithCallBackPlatOut;

import java.util.HashMap;

/**
 * 邀请
 * */
public class ThirdPartBookFragment extends BaseFragment{
    private int index;
    private Context mContext;
    private TextView inviteBtn,inviteCode;
    private ShareWithCallBackPlatOut shareBackTool;
    private HashMap<String,String> hashMap;
    private View ret;
    private String shareUrl="";
    /**
     * Stores the channel index in the arguments so onCreate can read it back.
     */
    public static ThirdPartBookFragment newInstance(int index){
        ThirdPartBookFragment mThirdPartBookFragment=new ThirdPartBookFragment();
        Bundle args=new Bundle();
        args.putInt("index",index);
        mThirdPartBookFragment .setArguments(args);
        return mThirdPartBookFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as 0, which selects the WeChat text and share.
        index=getArguments().getInt("index");
        mContext=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ret=inflater.inflate(R.layout.third_part_book_layout,null,false);
        inviteBtn=(TextView)ret.findViewById(R.id.invite_btn);
        inviteCode=(TextView)ret.findViewById(R.id.invite_code);
       hashMap = new HashMap<>();
        hashMap.put("title","来自「掌拍艺术」的请柬，一个懂艺术的APP邀请。");
        // The share text includes the current user name, read when the view is built.
        hashMap.put("content","我是："+ Constants.UserName+"，快来和我做朋友吧！");
        hashMap.put("image","http://res.media.example/pic/public/upload/ad/2017-01-19/art_664aefea-a88d-42e1-83d7-c84bdef26d86.jpg");
        // The invite link ends with the current user id, so each user shares a personal link.
        shareUrl="http://m.mobile.example/zhangpai/invite/"+ Constants.UserId;
        hashMap.put("url",shareUrl);
         shareBackTool=new ShareWithCallBackPlatOut(mContext, new CallBackWithStrings() {
             @Override
             public void callBackWithStrings(String... paras) {
                 if(DataUtil.isLogin()){

                 }
             }
         },hashMap);

        // The code is colored through a font tag, and the break tag splits the line. An index
        // outside 0 to 2 leaves the layout's default text.
        if(index==0){
            inviteCode.setText(Html.fromHtml("看看微信里都有谁一起玩掌拍<br/>您的专属邀请码：<font color='#dc392e'>"+ Constants.UserId+"</font>"));
        }else if(index==2){
            inviteCode.setText(Html.fromHtml("看看QQ里都有谁一起玩掌拍<br/>您的专属邀请码：<font color='#dc392e'>"+ Constants.UserId+"</font>"));
        }else if(index==1){
            inviteCode.setText(Html.fromHtml("看看微博里都有谁一起玩掌拍<br/>您的专属邀请码：<font color='#dc392e'>"+ Constants.UserId+"</font>"));
        }
        initEvents();
        return ret;
    }

    private void initEvents() {
        inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any index other than 0 or 1 shares to QQ.
                if(index==0){
                    shareBackTool.shareToWechat();
                }else if(index==1){
                    shareBackTool.shareToSina();
                }else{
                    shareBackTool.shareToQQ();
                }
            }
        });
    }
}
