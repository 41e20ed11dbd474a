package com.brasaro.yishu.jobs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasaro.yishu.imexpandapi.LoginSampleHelper;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.SharedHelper;

import org.robolectric.RuntimeEnvironment;

/** The session as a login leaves it, and finding what a screen shows, for the fair and mall jobs. */
final class Screens {

	static final int USER_ID = 10001;

	private Screens() {
	}

	/** What LoginActivity stores after a login answered CustomerId and Token. */
	static void logIn() {
		Context app = RuntimeEnvironment.getApplication();
		Constants.UserId = USER_ID;
		Constants.UserToken = "token10001";
		SharedHelper.getInstance(app).setUserId(String.valueOf(USER_ID));
		SharedHelper.getInstance(app).setUserToken("token10001");
	}

	/** No session: what the app's statics hold before any login (they outlive a test). */
	static void logOut() {
		Context app = RuntimeEnvironment.getApplication();
		Constants.UserId = 0;
		Constants.UserToken = "";
		Constants.PROVIDER_ID = "0";
		Constants.isBaichuanLogined = false;
		SharedHelper.getInstance(app).setUserId("");
		SharedHelper.getInstance(app).setUserToken("");
		LoginSampleHelper.getInstance().loginOut_Sample();
	}

	/** The first shown TextView under root whose text contains text, or null. */
	static TextView find(View root, String text) {
		if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static TextView find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	/** Taps the view showing text (or the nearest parent that takes taps, as a list row does). */
	static void tap(Activity activity, String text) {
		View v = find(activity, text);
		if (v == null) {
			throw new AssertionError("not shown: " + text);
		}
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
	}
}
