package com.brasaro.yishu.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.entity.UserInfoEntity;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.operate.IntentServiceInternet;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A logged-in user for the jobs that need one, logged in as a password login is: account and password
 * on LoginActivity against the stand-in (IdentityRequest.json: user 10001), then the after-login
 * service the screen starts (CustomerDetailRequest.json: profile, bound phone, IM account). Needs
 * the {@link Jobs} rule. Static session state outlives a test, so tests that need a logged-out
 * user call {@link #logOut()} first. Tests of other jobs set up only what a login leaves: {@link #as(int)}.
 */
public final class Login {

	public static final String ACCOUNT = "13800000000";
	/** The seeded accounts that may apply for a store (CustomerType 10) and that run store 7001 (20); README. */
	public static final String APPLICANT = "13800000010", SELLER = "13800000020";
	public static final String PASSWORD = "secret1";

	private Login() {
	}

	/** Logs in afresh; afterwards DataUtil.isLogin() holds and Constants.userInfoEntity is the stand-in's profile. */
	public static void logIn() {
		logIn(ACCOUNT);
	}

	/** Logs in afresh as this seeded account; afterwards Constants.userInfoEntity is its profile. */
	public static void logIn(String account) {
		logOut();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_name)).setText(account);
		((EditText) login.findViewById(R.id.et_login_password)).setText(PASSWORD);
		login.findViewById(R.id.tv_login_submit).performClick();
		Jobs.idleUntil(login::isFinishing);
		runAfterLoginService();
	}

	/**
	 * Runs the after-login service a login screen started (action com.brasaro.yishu.intentservice,
	 * resolved through the manifest) until it has stored the profile and sent its refresh broadcast.
	 */
	public static void runAfterLoginService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		do {
			intent = shadowOf(app).getNextStartedService();
			if (intent == null) {
				throw new AssertionError("no after-login service was started");
			}
		} while (!"com.brasaro.yishu.intentservice".equals(intent.getAction()));
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		final int sent = refreshes(app);
		try {
			Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent)
					.create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		Jobs.idleUntil(() -> refreshes(app) > sent);
	}

	/**
	 * What a login leaves (LoginActivity.saveUInfoAfterLogin): id and token ("token" + id) in Constants and
	 * SharedHelper; 0 leaves them empty. Also drops the app's static loading dialogs an earlier test left.
	 */
	public static void as(int userId) {
		for (String name : new String[] {"progressDialog", "smallProgressDialog"}) {
			try {
				Field f = Utility.class.getDeclaredField(name);
				f.setAccessible(true);
				f.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		String id = userId == 0 ? "" : String.valueOf(userId);
		Constants.UserId = userId;
		Constants.UserToken = id.isEmpty() ? "" : "token" + id;
		SharedHelper.getInstance(RuntimeEnvironment.getApplication()).setUserId(id);
		SharedHelper.getInstance(RuntimeEnvironment.getApplication()).setUserToken(Constants.UserToken);
	}

	/** The profile the after-login service stores, as a user with this bound phone has it. */
	public static UserInfoEntity profile(String phone) {
		UserInfoEntity user = new UserInfoEntity();
		user.setBindMobile(phone);
		SharedHelper.getInstance(RuntimeEnvironment.getApplication()).setBindPhone(phone);
		Constants.userInfoEntity = user;
		return user;
	}

	/** Runs the after-login service for the user {@link #as(int)} set until it has stored the stand-in's profile. */
	public static void loadProfile() {
		Constants.userInfoEntity = null;
		Robolectric.buildIntentService(IntentServiceInternet.class, new Intent().putExtra("param", "after_login")).handleIntent();
		Jobs.idleUntil(() -> Constants.userInfoEntity != null);
	}

	/** Drops the session an earlier test may have left, the way the app logs out. */
	public static void logOut() {
		DataUtil.ExitLogin();
		Constants.userInfoEntity = null;
		as(0);
	}

	private static int refreshes(Application app) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.brasaro.yishu.gb.refresh.mall.goods".equals(i.getAction())) {
				n++;
			}
		}
		return n;
	}
}
