/*
 * Builds a header in code (a winner row, three reel TextViews and a rounded start button) and runs
 * one draw at a time. onClick checks the mDrawing flag and the user id, then draw() sends the
 * lottery request. Its success callback turns the reply into a prize map and starts spin(), which
 * re-posts itself on mHandler, then clears mDrawing and opens the win or no-win dialog. The no-win
 * dialog's button calls draw() again, so a retry goes through the same request. Background music
 * is a looped static AudioTrack synthesized on first start; stopMusic() cancels pending spin ticks
 * and releases the track, so a later start builds it anew.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.SharedHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 老虎机页的列表头：最近中奖者（头像、昵称、奖品）、三个转轮和“开始抽奖”按钮，并播放背景音乐。
 * 点击开始后向服务器抽奖（TigerDrawRequest），成功即回调OnLardPrize.setOnLardPrize（扣次数）并转动
 * 转轮；停下后中奖弹出领奖框，领奖回调dialogShare，未中奖弹出“再摇一次”框；抽奖被拒（次数或金币
 * 不足）弹出分享框，分享回调OnHeadViewShare。
 */
public class SlotMachineHeadView extends LinearLayout implements View.OnClickListener {

	/**
	 * Reel faces: spin() picks indices 0 to 4 from this array, and at rest the constructor shows
	 * the first three.
	 */
	private static final String[] SYMBOLS = {"福", "禄", "寿", "喜", "财"};
	/**
	 * Prefix joined in front of the paths passed to setImageHead and in front of the prize's
	 * gift_thumb.
	 */
	private static final String IMAGE_HOST = "http://res.example";
	/**
	 * Samples per second of the synthesized music; note length and loop end are derived from it.
	 */
	private static final int SAMPLE_RATE = 22050;

	private final Activity mActivity;
	private final CircleImage mIvHead;
	private final TextView mTvName;
	private final TextView mTvContent;
	private final TextView[] mReels = new TextView[3];
	private final TextView mTvStart;
	private final Handler mHandler = new Handler();
	private final Random mRandom = new Random();
	private String mUserId;
	/**
	 * True from the start of draw() until spin() settles the reels or the request fails; onClick
	 * ignores taps while it is set, so one tap cannot start two requests or overlapping spins.
	 */
	private boolean mDrawing;
	/**
	 * Created lazily by starBackGroundMusic and set back to null by stopMusic, so null means no
	 * track exists.
	 */
	private AudioTrack mAudioTrack;
	private OnHeadViewShare mOnHeadViewShare;
	private OnLardPrize mOnLardPrize;

	public SlotMachineHeadView(Activity activity) {
		super(activity);
		mActivity = activity;
		// The screen sets the user only when it had none at creation (after a login); a user
		// logged in before comes from the session.
		mUserId = SharedHelper.getInstance(activity).getUserId();
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		float density = activity.getResources().getDisplayMetrics().density;
		// Spacing unit of 12 dp in pixels: at density 2 it is 24 px, which gives a top padding of
		// 120 px.
		int gap = (int) (12 * density);
		setPadding(gap, gap * 5, gap, gap);

		LinearLayout winner = new LinearLayout(activity);
		winner.setGravity(Gravity.CENTER_VERTICAL);
		mIvHead = new CircleImage(activity);
		winner.addView(mIvHead, new LayoutParams((int) (40 * density), (int) (40 * density)));
		LinearLayout texts = new LinearLayout(activity);
		texts.setOrientation(VERTICAL);
		texts.setPadding(gap, 0, 0, 0);
		mTvName = new TextView(activity);
		mTvName.setTextColor(Color.WHITE);
		mTvContent = new TextView(activity);
		mTvContent.setTextColor(Color.parseColor("#ffe36b"));
		texts.addView(mTvName);
		texts.addView(mTvContent);
		winner.addView(texts);
		addView(winner);

		LinearLayout reels = new LinearLayout(activity);
		reels.setPadding(0, gap, 0, gap);
		for (int i = 0; i < mReels.length; i++) {
			TextView reel = new TextView(activity);
			reel.setText(SYMBOLS[i]);
			reel.setTextSize(36);
			reel.setTextColor(Color.parseColor("#f44939"));
			reel.setGravity(Gravity.CENTER);
			reel.setBackgroundColor(Color.WHITE);
			LayoutParams lp = new LayoutParams((int) (72 * density), (int) (88 * density));
			// Half a gap on each side leaves a full gap between neighbouring reels.
			lp.leftMargin = lp.rightMargin = gap / 2;
			reels.addView(reel, lp);
			mReels[i] = reel;
		}
		addView(reels);

		mTvStart = new TextView(activity);
		mTvStart.setText("开始抽奖");
		mTvStart.setTextSize(18);
		mTvStart.setTextColor(Color.WHITE);
		mTvStart.setGravity(Gravity.CENTER);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#f44939"));
		bg.setCornerRadius(22 * density);
		mTvStart.setBackgroundDrawable(bg);
		mTvStart.setOnClickListener(this);
		addView(mTvStart, new LayoutParams((int) (180 * density), (int) (44 * density)));
	}

	@Override
	public void onClick(View v) {
		if (mDrawing) {
			return;
		}
		// A missing, empty or "0" user id counts as logged out, so the tap opens the login screen
		// instead of drawing.
		if (mUserId == null || mUserId.length() == 0 || mUserId.equals("0")) {
			mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
			return;
		}
		draw();
	}

	private void draw() {
		// Set before the request goes out, so a second tap during the network round trip is
		// ignored.
		mDrawing = true;
		ApiHelper.getInstance().getLdResult(mActivity, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject result) {
				// The prize is read from data.Entity, with "" passed as each field's default.
				JSONObject entity = JSONUtil.getJSONObject(JSONUtil.getJSONObject(result, "data", null), "Entity", null);
				Map<String, String> prize = new HashMap<String, String>();
				prize.put("id", JSONUtil.getString(entity, "Id", ""));
				prize.put("gift_id", JSONUtil.getString(entity, "GiftId", ""));
				prize.put("gift_type", JSONUtil.getString(entity, "GiftType", ""));
				prize.put("gift_name", JSONUtil.getString(entity, "GiftName", ""));
				prize.put("gift_thumb", JSONUtil.getString(entity, "ImageUrl", ""));
				prize.put("price", JSONUtil.getString(entity, "MarketPrice", ""));
				prize.put("offer", JSONUtil.getString(entity, "Offer", ""));
				// The used draw is reported as soon as the server accepts it, before the reels
				// turn and whether or not it wins.
				if (mOnLardPrize != null) {
					mOnLardPrize.setOnLardPrize();
				}
				// Tick 0 starts the animation, and the same prize map is carried through every
				// tick to the final result.
				spin(prize, 0);
			}

			@Override
			public void errorCallback(JSONObject result) {
				// Cleared here because no spin follows a refused draw.
				mDrawing = false;
				SlotMachineNoglodDialog dialog = new SlotMachineNoglodDialog(mActivity, R.style.progressDialog);
				dialog.setOnSetShare(new SlotMachineNoglodDialog.OnSetShare() {
					@Override
					public void setShare() {
						if (mOnHeadViewShare != null) {
							mOnHeadViewShare.HeadViewShare();
						}
					}
				});
				dialog.show();
			}
		}, Integer.parseInt(mUserId));
	}

	/**
	 * Turns the reels every 80 ms, 20 times, then stops them: three equal symbols for a prize.
	 */
	private void spin(final Map<String, String> prize, final int tick) {
		// A win needs a non-empty gift id other than "0"; both "" and "0" count as no prize.
		boolean win = prize.get("gift_id").length() > 0 && !prize.get("gift_id").equals("0");
		// Ticks 0 to 19 each randomize every reel and re-post after 80 ms, so the animation lasts
		// about 1.6 s before the final frame.
		if (tick < 20) {
			for (TextView reel : mReels) {
				reel.setText(SYMBOLS[mRandom.nextInt(SYMBOLS.length)]);
			}
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					spin(prize, tick + 1);
				}
			}, 80);
			return;
		}
		int first = mRandom.nextInt(SYMBOLS.length);
		mReels[0].setText(SYMBOLS[first]);
		// On a loss the middle reel shows the face one step past the outer ones, wrapping with the
		// modulo. For example, first 4 gives faces 4, 0, 4, so a loss never shows three equal
		// symbols.
		mReels[1].setText(SYMBOLS[win ? first : (first + 1) % SYMBOLS.length]);
		mReels[2].setText(SYMBOLS[first]);
		// Cleared before any dialog opens, so taps on the start button are accepted again.
		mDrawing = false;
		if (win) {
			showPrize(prize);
		} else {
			SlotMachineNoPrizesDialog dialog = new SlotMachineNoPrizesDialog(mActivity, R.style.progressDialog);
			dialog.setOnNoPrizeClikc(new SlotMachineNoPrizesDialog.OnNoPrizeClick() {
				@Override
				public void NoPrizeClikc() {
					draw();
				}
			});
			dialog.show();
		}
	}

	private void showPrize(final Map<String, String> prize) {
		SlotMachineGrabDialog dialog = new SlotMachineGrabDialog(mActivity, R.style.progressDialog);
		dialog.setOnReceiveListener(new SlotMachineGrabDialog.OnReceiveListener() {
			@Override
			public void receive() {
				if (mOnLardPrize != null) {
					// The same map built in draw() is handed over when the user claims the prize.
					mOnLardPrize.dialogShare(prize);
				}
			}
		});
		dialog.show();
		// The dialog's views exist only after show().
		ImageLoader.getInstance().displayImage(IMAGE_HOST + prize.get("gift_thumb"), dialog.getIvGoods());
		((TextView) dialog.getTvGoodsName()).setText(prize.get("gift_name"));
		((TextView) dialog.getTvLuckyPrices()).setText("市场价：¥" + prize.get("price"));
		dialog.getTvOffer().setText(prize.get("offer"));
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public void setImageHead(String url) {
		// The shared ImageLoader loads the avatar asynchronously into the circular image view.
		ImageLoader.getInstance().displayImage(IMAGE_HOST + url, mIvHead);
	}

	public void setmTvName(String name) {
		mTvName.setText(name);
	}

	public void setTvContent(String content) {
		mTvContent.setText(content);
	}

	/**
	 * 开始（或继续）播放背景音乐：一段循环的八音旋律，在代码中合成。
	 */
	public void starBackGroundMusic() {
		if (mAudioTrack == null) {
			// Tone frequencies in hertz, one per note, fed into the sine below.
			int[] notes = {523, 659, 784, 659, 587, 698, 880, 698};
			// Each note lasts a quarter second: 22050 / 4 = 5512 frames with integer division.
			int noteFrames = SAMPLE_RATE / 4;
			// Two bytes per 16-bit mono frame: 8 × 5512 × 2 = 88192 bytes, about 2 s of sound.
			byte[] pcm = new byte[notes.length * noteFrames * 2];
			for (int n = 0; n < notes.length; n++) {
				for (int i = 0; i < noteFrames; i++) {
					// A soft sine with a short fade at both ends of each note.
					double fade = Math.min(1, Math.min(i, noteFrames - i) / 400.0);
					// The amplitude is 15% of full scale, about 4915. The fade ramps over the
					// first and last 400 frames of each note, so i = 200 plays at half volume and
					// each note begins and ends at silence.
					short s = (short) (Short.MAX_VALUE * 0.15 * fade * Math.sin(2 * Math.PI * notes[n] * i / SAMPLE_RATE));
					int p = (n * noteFrames + i) * 2;
					// Low byte first, the little-endian order that 16-bit PCM uses on Android.
					pcm[p] = (byte) s;
					pcm[p + 1] = (byte) (s >> 8);
				}
			}
			// In MODE_STATIC the buffer holds the whole clip, so the data is written once and
			// replayed without further writes.
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STATIC);
			mAudioTrack.write(pcm, 0, pcm.length);
			// Loop points count frames, not bytes, so the end is 88192 / 2 = 44096; a loop count
			// of -1 repeats without end.
			mAudioTrack.setLoopPoints(0, pcm.length / 2, -1);
		}
		// A track the device could not set up stays silent.
		if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
			mAudioTrack.play();
		}
	}

	/**
	 * 暂停背景音乐。
	 */
	public void pauseBackGroundMusicPause() {
		// Only a playing track is paused; a later starBackGroundMusic resumes the same track.
		if (mAudioTrack != null && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			mAudioTrack.pause();
		}
	}

	/**
	 * 停止并释放背景音乐，也停止转动中的转轮。
	 */
	public void stopMusic() {
		// Removes every pending callback on this view's handler, including the next spin tick, so
		// no reel update runs after this call.
		mHandler.removeCallbacksAndMessages(null);
		if (mAudioTrack != null) {
			mAudioTrack.release();
			// Null, so the next starBackGroundMusic synthesizes and creates a fresh track.
			mAudioTrack = null;
		}
	}

	public void setOnHeadViewShare(OnHeadViewShare listener) {
		mOnHeadViewShare = listener;
	}

	public void setOnLardPrize(OnLardPrize listener) {
		mOnLardPrize = listener;
	}

	public interface OnHeadViewShare {
		/** 分享以获得抽奖次数 */
		void HeadViewShare();
	}

	public interface OnLardPrize {
		/** 抽奖成功，次数减一 */
		void setOnLardPrize();

		/** 领取奖品；map含id、gift_id、gift_type、gift_name、gift_thumb、price */
		void dialogShare(Map<String, String> map);
	}
}
