package com.brasaro.yishu.jobs;

import android.app.Activity;
import android.widget.TextView;

import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.SharedHelper;

import org.robolectric.RuntimeEnvironment;

/** The session of the wallet and promotion tests, and the text of a view. */
final class WalletSession {

	private WalletSession() {
	}

	/** What a login leaves (LoginActivity.saveUInfoAfterLogin): id and token in Constants and SharedHelper. */
	static void logIn() {
		set(1001, "token-1001");
	}

	/** An empty id and token, as a logout leaves them. */
	static void logOut() {
		set(0, "");
	}

	private static void set(int userId, String token) {
		Constants.UserId = userId;
		Constants.UserToken = token;
		SharedHelper.getInstance(RuntimeEnvironment.getApplication()).setUserId(userId == 0 ? "" : String.valueOf(userId));
		SharedHelper.getInstance(RuntimeEnvironment.getApplication()).setUserToken(token);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
