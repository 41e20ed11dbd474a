/*
 * Dialog offering QQ, WeChat, Weibo and SMS sharing. Each tap closes the dialog and then shares
 * content taken from the caller's shareMap, keyed "title", "content", "image" and "url". onCreate
 * initialises ShareSDK, builds shareEntity from the map, configures ShareTool and then wires the
 * views. QQ and Weibo read shareMap directly, WeChat reads shareEntity, and SMS replaces
 * shareEntity with a text-only entity. One listener reports failure and cancel by Toast; success
 * shows nothing.
 */
package com.brasaro.yishu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.ShareEntity;
import com.brasaro.yishu.util.ShareTool;

import java.util.HashMap;

public class SecondBeatsUnlockDialog extends Dialog implements
		View.OnClickListener {

	/**
	 * Created in onCreate; only the SMS path shares through it.
	 */
	private ShareTool shareSDKTool;
	private ShareEntity shareEntity;
	/**
	 * Supplied by the caller and must be non-null when onCreate runs. A missing key yields null,
	 * which the concatenations in shareWeiBo and shareShortMsg turn into the text "null".
	 */
	private HashMap<String, String> shareMap;
	private Platform platform;
	private Context mContext;
	private ImageView mIvDisMiss = null;
	private ImageView mIvLight = null;
	private Animation progressAnimation = null;
	private ImageView mTvQq, mTvWeChat, mTvWeiBo, mTvShortMsg;
	private ImageView mTvTitile;
	private TextView mDetail;
	private String userId;

	public TextView getmDetail() {
		return mDetail;
	}

	public ImageView getmTvTitile() {
		return mTvTitile;
	}

	/**
	 * Shared by all four platforms; onComplete is empty, so a successful share gives no feedback
	 * here.
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Platform platform, int i,
				HashMap<String, Object> hashMap) {
		}

		@Override
		public void onCancel(Platform platform, int i) {
			Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
		}
	};

	public SecondBeatsUnlockDialog(Context context, int theme,
			HashMap<String, String> shareMap) {
		super(context, theme);
		this.mContext = context;
		this.shareMap = shareMap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_secondbeats);
		// Runs before ShareTool is built and before any getPlatform call in the share methods.
		ShareSDK.initSDK(mContext);
		shareSDKTool = new ShareTool(mContext);
		shareEntity = new ShareEntity();

		shareEntity.setTitle(shareMap.get("title"));
		shareEntity.setText(shareMap.get("content"));
		shareEntity.setImageUrl(shareMap.get("image"));
		shareEntity.setUrl(shareMap.get("url"));

		// shareShortMsg repeats this with its own entity, so this setup serves until that method
		// runs.
		shareSDKTool.initShareParams(shareEntity);
		shareSDKTool.setPlatformActionListener(platformActionListener);

		initView();
		initEvent();
	}

	private void initView() {
		mIvLight = (ImageView) findViewById(R.id.dialog_secondbeats_iv_light);
		mIvDisMiss = (ImageView) findViewById(R.id.dialog_secondbeats_iv_dismiss);
		mTvQq = (ImageView) findViewById(R.id.dialog_secondbeats_tv_qq);
		mTvWeChat = (ImageView) findViewById(R.id.dialog_secondbeats_tv_wechat);
		mTvWeiBo = (ImageView) findViewById(R.id.dialog_secondbeats_tv_weibo);
		mTvShortMsg = (ImageView) findViewById(R.id.dialog_secondbeats_tv_shortmsg);
		mTvTitile = (ImageView) findViewById(R.id.dialog_secondbeats_iv_title);

		mDetail = (TextView) findViewById(R.id.dialog_secondbeats_tv_unlockdetail);

	}

	private void initEvent() {
		mIvDisMiss.setOnClickListener(this);
		mTvQq.setOnClickListener(this);
		mTvWeChat.setOnClickListener(this);
		mTvWeiBo.setOnClickListener(this);
		mTvShortMsg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every share case dismisses first, then starts the share with the dialog already closed.
		switch (v.getId()) {
		case R.id.dialog_secondbeats_iv_dismiss:
			this.dismiss();
			break;
		case R.id.dialog_secondbeats_tv_qq:
			this.dismiss();
			shareQq();
			break;
		case R.id.dialog_secondbeats_tv_wechat:
			this.dismiss();
			shareWeChat();
			break;
		case R.id.dialog_secondbeats_tv_weibo:
			this.dismiss();
			shareWeiBo();
			break;
		case R.id.dialog_secondbeats_tv_shortmsg:
			this.dismiss();
			shareShortMsg();
			break;
		default:
			break;
		}
	}

	@Override
	public void show() {
		super.show();
		progressAnimation = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.progress_animation);
		mIvLight.startAnimation(progressAnimation);
	}

	public void shareQq() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareMap.get("title"));
		// The map's url becomes the title link for QQ.
		sp.setTitleUrl(shareMap.get("url"));
		sp.setText(shareMap.get("content"));
		sp.setImageUrl(shareMap.get("image"));
		Platform qq = ShareSDK.getPlatform(mContext, "QQ");
		qq.setPlatformActionListener(platformActionListener);
		qq.share(sp);
	}

	public void shareWeChat() {
		Platform.ShareParams sp = new Platform.ShareParams();
		// the second call overrides the first: shared as a web page
		sp.setShareType(1);
		sp.setShareType(4);
		sp.setTitle(shareEntity.getTitle());
		sp.setText(shareEntity.getText());
		sp.setUrl(shareEntity.getUrl());
		sp.setImageUrl(shareEntity.getImageUrl());
		// Reads shareEntity, which after shareShortMsg has run holds only text, leaving title, URL
		// and image unset for WeChat.
		platform = ShareSDK.getPlatform("Wechat");
		// The field is initialised at construction and never reassigned, so this check always
		// passes.
		if (platformActionListener != null) {
			platform.setPlatformActionListener(platformActionListener);
		}
		platform.share(sp);

	}

	public void shareWeiBo() {
		OnekeyShare oks = new OnekeyShare();

		oks.setImageUrl(shareMap.get("image"));
		// Weibo gets title, content and url joined into one text, with no separators between them.
		oks.setText(shareMap.get("title") + shareMap.get("content")
				+ shareMap.get("url"));

		// A fixed URL is passed here; the map's url reaches Weibo only inside the text.
		oks.setUrl("http://sharesdk.cn");
		oks.setDialogMode();

		oks.setSilent(false);

		oks.setPlatform("SinaWeibo");

		oks.setCallback(platformActionListener);

		oks.show(mContext);
	}

	public void shareShortMsg() {
		// Overwrites the field that shareWeChat also reads.
		shareEntity = new ShareEntity();
		shareEntity.setText(shareMap.get("title") + shareMap.get("content")
				+ shareMap.get("url"));
		shareSDKTool.initShareParams(shareEntity);
		shareSDKTool.setPlatformActionListener(platformActionListener);
		// Sends through ShareTool under the platform name "ShortMessage", using the text-only
		// entity set just above.
		shareSDKTool.share("ShortMessage");
	}

}
