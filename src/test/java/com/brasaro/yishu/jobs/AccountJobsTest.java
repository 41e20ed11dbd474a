package com.brasaro.yishu.jobs;

import static com.brasaro.yishu.testing.Screens.start;
import static com.brasaro.yishu.testing.Screens.tap;
import static com.brasaro.yishu.testing.Screens.text;
import static com.brasaro.yishu.testing.Screens.toast;
import static com.brasaro.yishu.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.AgreeMentDetailActivity;
import com.brasaro.yishu.activity.BindCellphoneActivity;
import com.brasaro.yishu.activity.CMSActivityNew;
import com.brasaro.yishu.activity.GuideActivity;
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.LoginWithoutPsdActivity;
import com.brasaro.yishu.activity.MainActivity;
import com.brasaro.yishu.activity.RegisteSucceedActivity;
import com.brasaro.yishu.activity.RegisterActivity;
import com.brasaro.yishu.activity.RegisterAddFirstActivity;
import com.brasaro.yishu.activity.RegisterAddSecondActivity;
import com.brasaro.yishu.activity.RetOrEditPwdSucceeActivity;
import com.brasaro.yishu.activity.SettingListActivity;
import com.brasaro.yishu.activity.SplashActivity;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.standin.StandInServer;
import com.brasaro.yishu.testing.Jobs;
import com.brasaro.yishu.testing.Login;
import com.brasaro.yishu.upgrade.UpdateAsyncTask;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.view.DownLoadDailog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Start-up and account, each from the screen that starts it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Common prefix of the service keys under which the server logs each request.
	 */
	private static final String KEY = "Art.Service.Customer.Dto.Api.";
	private static final String SMS = KEY + "SendMessageRequest";
	private static final String IDENTITY = KEY + "IdentityRequest";
	/**
	 * A failure reply with code 400 and result false; %s is the message the screen is then
	 * expected to show as a toast.
	 */
	private static final String ERROR = "{\"code\":400,\"result\":false,\"data\":\"%s\"}";

	@Rule
	public final Jobs jobs = new Jobs();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs before every test so each starts logged out; tests that need a session call Login.logIn
	 * themselves.
	 */
	@Before
	public void loggedOut() {
		Login.logOut();
	}

	// ---- Start the app

	@Test
	public void startTheApp() throws Exception {
		// With no gateway token the splash screen must fetch one, which this test checks.
		DataUtil.clearCustomerToken();
		// Marks the guide as seen so the splash screen leads straight to the main screen.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("is_guide", false).commit();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The manifest's launcher must be the splash screen.
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();

		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// the stand-in reads the token request and, once the token is there, the signature with its keys
		JsonObject sent = JsonParser.parseString(request("api.artshop.example", "/token?").plain).getAsJsonObject();
		// The token request carries the device id and a user and password pair.
		assertEquals(Constants.DEVICE_ID, sent.get("identiyid").getAsString());
		assertTrue(sent.has("user") && sent.has("pwd"));
		// The token arrives asynchronously, so the test waits for it before checking the stored
		// values.
		Jobs.idleUntil(DataUtil::hasCustomerToken);
		assertEquals("standin-gateway-token", Constants.CUSTOMER_TOKEN);
		assertEquals("10001", Constants.CUSTOMER_USER_ID);
		// The main screen is built from the exact intent the splash screen started, so its extras
		// are the real ones.
		start(MainActivity.class, main);
		Jobs.idleUntil(() -> jobs.server().requests().stream().anyMatch(r -> r.signature != null));
		String signature = jobs.server().requests().stream().filter(r -> r.signature != null).findFirst().get().signature;
		// A signature has the form customer id;token;timestamp to the second;device id.
		// Pattern.quote keeps the device id literal inside the regex.
		assertTrue(signature, signature.matches("10001;standin-gateway-token;\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d;" + Pattern.quote(Constants.DEVICE_ID)));
	}

	@Test
	public void routesByFirstRunGuidePushExtrasAndLink() {
		// first run: the guide, whose last page leads to the main screen and marks the guide seen
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().remove("is_guide").commit();
		// With the key removed the launch counts as a first run, and the guide starts.
		splash(new Intent(app, SplashActivity.class));
		GuideActivity guide = next(GuideActivity.class);
		View start = guide.findViewById(R.id.guide_start);
		// The start button stays invisible until the pager reaches index 2, its third and last
		// page, which is set before the click.
		assertEquals(View.INVISIBLE, start.getVisibility());
		((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
		start.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// getBoolean defaults to true here, so false proves the guide wrote the flag.
		assertFalse(app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("is_guide", true));

		// push messages: RelatedType 2 carries "specialId|goodsId", SkipType 2 a web page
		splash(new Intent(app, SplashActivity.class).putExtra("RelatedType", 2).putExtra("SkipUrl", "12|345"));
		// SkipUrl "12|345" is split at the bar: 12 becomes specialId and 345 becomes goods_id of
		// the auction detail.
		Intent lot = nextStarted();
		assertEquals(HomeAuctionDetailActivity.class.getName(), lot.getComponent().getClassName());
		assertEquals("345", lot.getStringExtra("goods_id"));
		assertEquals("12", lot.getStringExtra("specialId"));
		splash(new Intent(app, SplashActivity.class).putExtra("SkipType", 2).putExtra("RelatedType", 1)
				.putExtra("SkipUrl", "http://m.app.example/act/7").putExtra("Title", "秋拍"));
		// With SkipType 2, the Url and Title extras are passed unchanged to the web page screen.
		Intent page = nextStarted();
		assertEquals(CMSActivityNew.class.getName(), page.getComponent().getClassName());
		assertEquals("http://m.app.example/act/7", page.getStringExtra("Url"));
		assertEquals("秋拍", page.getStringExtra("Title"));

		// a yishu:// link keeps the referring customer for CPS
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yishu://open?customerid=777")).addCategory(Intent.CATEGORY_BROWSABLE);
		assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		splash(link);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("777", Constants.CPSCostomerId);
	}

	@Test
	public void registersTheDeviceOnceATokenExists() {
		// Clears the stored flag so that the device registration is due again.
		SharedHelper.getInstance(app).setIdfaAdd(false);
		DataUtil.clearCustomerToken();
		String idfa = "Art.Service.Promotion.Dto.IdfaAddRequest";
		splash(new Intent(app, SplashActivity.class));
		Jobs.idleUntil(DataUtil::hasCustomerToken);
		// The first launch only fetches the token, so no registration request is sent yet.
		assertEquals(0, jobs.server().requests(idfa).size());
		splash(new Intent(app, SplashActivity.class));
		// The second launch, with a token present, sends the registration and sets the flag.
		Jobs.idleUntil(() -> SharedHelper.getInstance(app).getIdfaAdd());
		assertEquals(-100, param(idfa, "AppId").getAsInt());
		splash(new Intent(app, SplashActivity.class));
		// A third launch gets 300 ms to send anything; the count staying at one shows that the
		// stored flag stops repeats.
		Jobs.idleFor(300);
		assertEquals(1, jobs.server().requests(idfa).size());
	}

	// ---- Keep the session and the app version current

	@Test
	public void keepTheSessionAndTheAppVersionCurrent() {
		Login.logIn();
		// Clears the dialog record so that shownUpdate sees only dialogs from this main screen.
		ShadowDialog.reset();
		// IsTokenValid false makes the session check fail.
		jobs.server().answer(KEY + "SysSettingRequest", "{\"code\":200,\"result\":true,\"data\":{\"IsTokenValid\":false}}");
		// version(1) asks for an optional update. Its Description holds a backslash and n, which
		// the dialog shows as line breaks under its heading.
		jobs.server().answer(KEY + "VersionRequest", version(1));
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));

		DownLoadDailog update = shownUpdate();
		Jobs.idleUntil(() -> shadowOf(app).getLatestPopupWindow() != null);
		// The session check sends the user token from Login.logIn, and the failed check logs the
		// user out.
		assertEquals("standin-user-token", param(KEY + "SysSettingRequest", "Token").getAsString());
		assertFalse(DataUtil.isLogin());
		// Categories still load even though the session has expired.
		Jobs.idleUntil(() -> !((YiShuApp) app).getParentCateEntities().isEmpty());
		assertEquals("书画", ((YiShuApp) app).getParentCateEntities().get(0).getName());
		PopupWindow relogin = shadowOf(app).getLatestPopupWindow();
		assertEquals("主人,您的登录信息已失效,请重新登录哟~", text(relogin.getContentView(), R.id.popup_content));
		// the optional update: "later" and "update", no skip
		assertEquals("更新内容:\n修复已知问题\n优化体验", text(update, R.id.download_tv_content));
		assertEquals(View.VISIBLE, update.findViewById(R.id.download_btn_afterlong).getVisibility());
		assertEquals(View.GONE, update.findViewById(R.id.download_btn_ignore).getVisibility());
		update.findViewById(R.id.download_btn_afterlong).performClick();
		// "Later" closes the dialog.
		assertFalse(update.isShowing());

		// Confirming the re-login popup opens the login screen from the main screen.
		relogin.getContentView().findViewById(R.id.bt_popup_auction_sure).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forcedUpdateDownloadsAndInstallsOnlyTheSameApp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The file UpdateAsyncTask downloads to; the archive info below is keyed on this path.
		File apk = new File(downloadFolder(), "yishu.apk");
		Signature ours = new Signature("0a0b0c");
		// The installed app's signature: a downloaded archive is installed only when its signature
		// matches this one.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {ours};

		// an archive signed by someone else is not installed
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive(new Signature("0d0e0f")));
		// Type 2 is a forced update whose only button is the update button.
		jobs.server().answer(KEY + "VersionRequest", version(2));
		DownLoadDailog forced = updateNow();
		Jobs.idleUntil(() -> !forced.isShowing());
		// A mismatched signature ends like a failed download, with the failure toast and no
		// install intent.
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		// the same app: downloaded from data.Url and handed to the package installer
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive(ours));
		// Same path, now carrying the app's own signature.
		DownLoadDailog again = updateNow();
		Jobs.idleUntil(() -> !again.isShowing());
		// Two downloads of the file named in data.Url, one per attempt.
		assertEquals(2, count("res.static-files.example", "/app/yishu-3.2.0.apk"));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
		// After handing the archive to the installer, the app kills its own process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void forcedUpdateWithoutAStorageCardSaysSo() {
		// Without a mounted card the app refuses to download and says so in a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		jobs.server().answer(KEY + "VersionRequest", version(2));
		updateNow();
		Jobs.idleUntil(() -> "检测到手机没有存储卡,请安装内存卡后再升级。".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void forcedUpdateWithoutANetworkFailsAndIsOfferedAgain() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		jobs.server().answer(KEY + "VersionRequest", version(2));
		ShadowDialog.reset();
		Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
		DownLoadDailog forced = shownUpdate();
		// Dropping the network after the dialog is shown makes the download fail.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		forced.findViewById(R.id.download_btn_yes).performClick();
		Jobs.idleUntil(() -> !forced.isShowing());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		// A different update dialog appears after the failure, so the forced update is offered
		// again.
		assertNotSame(forced, shownUpdate());
	}

	// ---- Log in with account and password

	@Test
	public void logInWithAccountAndPassword() {
		LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
		type(login, R.id.et_login_name, "13800000000");
		type(login, R.id.et_login_password, "secret1");
		login.findViewById(R.id.tv_login_submit).performClick();

		// The login screen finishes once the reply has been handled.
		Jobs.idleUntil(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// IdentityType 1 marks a password login, while the SMS login sends 2.
		assertEquals(1, param(IDENTITY, "IdentityType").getAsInt());
		assertEquals("secret1", param(IDENTITY, "Password").getAsString());
		assertLoggedIn(login);
		// Fetches the customer details with the new token, which sets the bound mobile and an IM
		// user id built from the customer id.
		Login.runAfterLoginService();
		assertEquals("standin-user-token", param(KEY + "CustomerDetailRequest", "Token").getAsString());
		assertEquals("13800000000", Constants.userInfoEntity.getBindMobile());
		assertEquals("yishu10001", Constants.IM_UserId);
	}

	@Test
	public void checksTheInputAndShowsTheServerError() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_login_name, ""); // the screen fills in the last account
		login.findViewById(R.id.tv_login_submit).performClick();
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_name, "13800000000");
		type(login, R.id.et_login_password, "12345");
		login.findViewById(R.id.tv_login_submit).performClick();
		assertEquals("密码长度至少为6位", ShadowToast.getTextOfLatestToast());
		// Input errors stop the login before any identity request is sent.
		assertEquals(0, jobs.server().requests(IDENTITY).size());

		// The error answer is set before the click that sends the request.
		jobs.server().answer(IDENTITY, String.format(ERROR, "用户名或密码错误"));
		type(login, R.id.et_login_password, "wrong-secret");
		login.findViewById(R.id.tv_login_submit).performClick();
		toast("用户名或密码错误");
		// A failed login keeps the screen open and the user logged out.
		assertFalse(login.isFinishing());
		assertFalse(DataUtil.isLogin());
	}

	@Test
	public void theAgreementLinkOpensTheUserAgreement() {
		LoginActivity login = start(LoginActivity.class);
		tap(login, "用户协议");
		Intent agreement = nextStarted();
		assertEquals(AgreeMentDetailActivity.class.getName(), agreement.getComponent().getClassName());
		// The login screen's link asks the agreement screen for type 1.
		assertEquals(1, agreement.getIntExtra("type", 0));
	}

	// ---- Log in with an SMS code

	@Test
	public void logInWithAnSmsCode() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// This link opens the password-free login screen.
		login.findViewById(R.id.tvLoginWithoutPsd).performClick();
		LoginWithoutPsdActivity quick = next(LoginWithoutPsdActivity.class);
		type(quick, R.id.et_login_name, "13800000000");
		quick.findViewById(R.id.tv_register_verify).performClick();
		toast("验证码发送成功");
		// SMS Type 6 is the quick-login code.
		assertEquals(6, param(SMS, "Type").getAsInt());
		// While the countdown runs, the button reads the label followed by the seconds left, and
		// its container is disabled.
		Jobs.idleUntil(() -> text(quick, R.id.tv_register_verify).matches("获取验证码/\\d+S"));
		assertFalse(quick.findViewById(R.id.ll_register_verify).isEnabled());

		// The typed code is the one the server hands out, read from its data file.
		type(quick, R.id.et_register_verify, smsCode());
		quick.findViewById(R.id.tv_login_submit).performClick();
		Jobs.idleUntil(quick::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// IdentityType 2 sends the code in place of a password.
		assertEquals(2, param(IDENTITY, "IdentityType").getAsInt());
		assertEquals(smsCode(), param(IDENTITY, "Code").getAsString());
		assertLoggedIn(quick);
		assertEquals("yishu10001", Constants.IM_UserId);
	}

	@Test
	public void checksPhoneAndCodeAndShowsTheServerError() {
		LoginWithoutPsdActivity quick = start(LoginWithoutPsdActivity.class);
		// Asking for a code without a phone number is refused with a toast.
		quick.findViewById(R.id.tv_register_verify).performClick();
		assertEquals("请先填写手机号码", ShadowToast.getTextOfLatestToast());
		quick.findViewById(R.id.tv_login_submit).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(quick, R.id.et_login_name, "13800000000");
		type(quick, R.id.et_register_verify, "12345");
		// A five-digit code is rejected on the device, so no login request goes out.
		quick.findViewById(R.id.tv_login_submit).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(0, jobs.server().requests(IDENTITY).size());

		// A refused SMS request resets the button label and enables it again so the user can
		// retry.
		jobs.server().answer(SMS, String.format(ERROR, "发送过于频繁"));
		quick.findViewById(R.id.tv_register_verify).performClick();
		toast("发送过于频繁");
		assertEquals("获取验证码", text(quick, R.id.tv_register_verify));
		assertTrue(quick.findViewById(R.id.ll_register_verify).isEnabled());
	}

	// ---- Sign in with QQ, WeChat or Weibo and bind a phone

	@Test
	public void signInWithWeChatAndBindANewPhone() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// WeChat sign-in sends PartnerLoginRequest with Type 2 and the OpenId; an account the
		// server does not know goes on to phone binding.
		login.findViewById(R.id.llWechat).performClick();
		RegisterAddFirstActivity first = next(RegisterAddFirstActivity.class);
		assertEquals(2, param(KEY + "PartnerLoginRequest", "Type").getAsInt());
		assertEquals("standin-openid-0001", param(KEY + "PartnerLoginRequest", "OpenId").getAsString());

		type(first, R.id.et_register_phone, "13900000002");
		first.findViewById(R.id.ll_register_verify).performClick();
		toast("验证码发送成功");
		// SMS Type 3 is the code for binding a phone to a social account.
		assertEquals(3, param(SMS, "Type").getAsInt());
		type(first, R.id.et_register_verify, smsCode());
		// Next checks the code with PartnerBindPhoneRequest and, for a new phone, opens the
		// password step.
		first.findViewById(R.id.tv_register_next).performClick();
		RegisterAddSecondActivity second = next(RegisterAddSecondActivity.class);
		assertEquals("13900000002", param(KEY + "PartnerBindPhoneRequest", "Phone").getAsString());

		type(second, R.id.et_register_password, "secret2");
		second.findViewById(R.id.tv_register_submit).performClick();
		Jobs.idleUntil(second::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The password step sends the password together with the SMS code, then logs in.
		assertEquals("secret2", param(KEY + "PartnerSetPwRequest", "Password").getAsString());
		assertEquals(smsCode(), param(KEY + "PartnerSetPwRequest", "Verify").getAsString());
		assertLoggedIn(second);
	}

	@Test
	public void knownAccountsLogInAtOnceAndThePasswordIsChecked() throws Exception {
		// a social account the server knows logs in at once (QQ)
		jobs.server().answer(KEY + "PartnerLoginRequest", "{\"code\":200,\"result\":true,\"data\":{\"Register\":true,\"CustomerId\":\"10001\",\"Token\":\"standin-user-token\"}}");
		// With Register true in the reply, the QQ login (Type 1) finishes at once without the
		// binding steps.
		LoginActivity qq = start(LoginActivity.class);
		qq.findViewById(R.id.llQQ).performClick();
		Jobs.idleUntil(qq::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, param(KEY + "PartnerLoginRequest", "Type").getAsInt());
		assertLoggedIn(qq);

		// a new Weibo account whose phone already has an account logs in at the binding step
		Login.logOut();
		// Restores the server's usual reply from its data file, since the QQ override stays in
		// place for the rest of the test.
		jobs.server().answer(KEY + "PartnerLoginRequest", dataFile(KEY + "PartnerLoginRequest"));
		// A binding reply with Register true ends the Weibo flow (Type 3) at the binding step.
		jobs.server().answer(KEY + "PartnerBindPhoneRequest", "{\"code\":200,\"result\":true,\"data\":{\"Register\":true,\"CustomerId\":\"10001\",\"Token\":\"standin-user-token\"}}");
		LoginActivity weibo = start(LoginActivity.class);
		weibo.findViewById(R.id.llSina).performClick();
		RegisterAddFirstActivity first = next(RegisterAddFirstActivity.class);
		assertEquals(3, param(KEY + "PartnerLoginRequest", "Type").getAsInt());
		type(first, R.id.et_register_phone, "13800000000");
		first.findViewById(R.id.ll_register_verify).performClick();
		type(first, R.id.et_register_verify, smsCode());
		// Waits until the code request has been sent before pressing next.
		Jobs.idleUntil(() -> jobs.server().requests(SMS).size() == 1);
		first.findViewById(R.id.tv_register_next).performClick();
		Jobs.idleUntil(first::isFinishing);
		assertLoggedIn(first);

		// the password of a new account needs 6 characters
		RegisterAddSecondActivity second = Robolectric.buildActivity(RegisterAddSecondActivity.class,
				new Intent(app, RegisterAddSecondActivity.class).putExtra("mobile", "13900000002").putExtra("verify", smsCode())).setup().get();
		// The password step is built directly with mobile and verify extras; a five-character
		// password is refused before any PartnerSetPwRequest.
		type(second, R.id.et_register_password, "12345");
		second.findViewById(R.id.tv_register_submit).performClick();
		assertEquals("密码长度至少为6位", ShadowToast.getTextOfLatestToast());
		assertEquals(0, jobs.server().requests(KEY + "PartnerSetPwRequest").size());
	}

	// ---- Register a new account

	@Test
	public void registerANewAccount() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// The header's right button opens the registration screen.
		login.findViewById(R.id.tv_header_right).performClick();
		RegisterActivity register = next(RegisterActivity.class);
		assertEquals("注册", text(register, R.id.tv_header_title));
		type(register, R.id.et_register_phone, "13900000003");
		register.findViewById(R.id.ll_register_verify).performClick();
		toast("验证码发送成功");
		// SMS Type 1 is the registration code.
		assertEquals(1, param(SMS, "Type").getAsInt());
		type(register, R.id.et_register_verify, smsCode());
		type(register, R.id.et_register_password, "secret3");
		type(register, R.id.et_repwd, "secret3");
		type(register, R.id.et_invite_verify, "INV88");
		register.findViewById(R.id.tv_register_submit).performClick();

		// A successful RegisterRequest opens the success screen; the request carries the phone as
		// UserName, the code and the invite code.
		RegisteSucceedActivity done = next(RegisteSucceedActivity.class);
		JsonObject sent = params(KEY + "RegisterRequest");
		assertEquals("13900000003", sent.get("UserName").getAsString());
		assertEquals(smsCode(), sent.get("Verify").getAsString());
		assertEquals("INV88", sent.get("InviteCode").getAsString());
		// The success screen's login button logs in with the new phone and password and leaves no
		// dialog showing.
		done.findViewById(R.id.tvLogin).performClick();
		Jobs.idleUntil(done::isFinishing);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13900000003", param(IDENTITY, "UserName").getAsString());
		assertEquals("secret3", param(IDENTITY, "Password").getAsString());
		assertLoggedIn(done);
	}

	@Test
	public void checksTheFormShowsTheAgreementAndTheServerError() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
				new Intent(app, RegisterActivity.class).putExtra("type", 0)).setup().get();
		// The checks run in order: a phone is needed for a code, a phone is needed to submit, then
		// the password length, then matching passwords; none of them sends a request.
		register.findViewById(R.id.ll_register_verify).performClick();
		assertEquals("请先填写手机号码", ShadowToast.getTextOfLatestToast());
		register.findViewById(R.id.tv_register_submit).performClick();
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_register_phone, "13900000003");
		type(register, R.id.et_register_password, "12345");
		register.findViewById(R.id.tv_register_submit).performClick();
		assertEquals("密码长度至少为6位", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_register_password, "secret3");
		type(register, R.id.et_repwd, "secret4");
		register.findViewById(R.id.tv_register_submit).performClick();
		assertEquals("两次输入的密码不同！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, jobs.server().requests(KEY + "RegisterRequest").size());

		// A server refusal shows its message, and no next screen starts.
		jobs.server().answer(KEY + "RegisterRequest", String.format(ERROR, "该手机号已注册"));
		type(register, R.id.et_repwd, "secret3");
		register.findViewById(R.id.tv_register_submit).performClick();
		toast("该手机号已注册");
		assertNull(shadowOf(register).getNextStartedActivity());

		// The agreement link opens a page whose WebView loads the buyer trading rules.
		register.findViewById(R.id.register_tvdetail).performClick();
		AgreeMentDetailActivity page = next(AgreeMentDetailActivity.class);
		ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.argeement_tv_detail));
		assertEquals("http://m.pre.artmall.example/malls/shopruletradingbuyer", web.getLastLoadedUrl());
	}

	// ---- Recover or change the password

	@Test
	public void recoverTheForgottenPassword() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.tvRetrievePassword).performClick();
		RegisterActivity find = next(RegisterActivity.class);
		// The same registration screen, titled for password recovery.
		assertEquals("找回密码", text(find, R.id.tv_header_title));
		type(find, R.id.et_register_phone, "13800000000");
		find.findViewById(R.id.ll_register_verify).performClick();
		toast("验证码发送成功");
		// SMS Type 2 is the recovery code.
		assertEquals(2, param(SMS, "Type").getAsInt());
		type(find, R.id.et_register_verify, smsCode());
		type(find, R.id.et_register_password, "newpass1");
		type(find, R.id.et_repwd, "newpass1");
		find.findViewById(R.id.tv_register_submit).performClick();

		RetOrEditPwdSucceeActivity done = next(RetOrEditPwdSucceeActivity.class);
		assertEquals("找回密码", text(done, R.id.tvTitle));
		JsonObject sent = params(KEY + "ModifyPwRequest");
		// ModifyPwRequest Type 1 is a recovery and carries no Token, since no one is logged in.
		assertEquals(1, sent.get("Type").getAsInt());
		assertEquals(smsCode(), sent.get("Verify").getAsString());
		assertFalse(sent.has("Token"));
		// Logging in from the success screen uses the new password.
		done.findViewById(R.id.tvLogin).performClick();
		Jobs.idleUntil(done::isFinishing);
		assertEquals("newpass1", param(IDENTITY, "Password").getAsString());
		assertLoggedIn(done);
	}

	@Test
	public void changingThePasswordNeedsABoundPhoneAndSendsTheToken() throws Exception {
		String detail = KEY + "CustomerDetailRequest";
		// The customer details come back with an empty phone, so settings show the phone as
		// unbound.
		jobs.server().answer(detail, dataFile(detail).replace("\"Phone\":\"13800000000\"", "\"Phone\":\"\""));
		Login.logIn();
		SettingListActivity unbound = start(SettingListActivity.class);
		assertEquals("未绑定手机号", text(unbound, R.id.tvPhone));
		unbound.findViewById(R.id.rlEditPwd).performClick();
		// Changing the password is refused until a phone is bound.
		assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		jobs.server().answer(detail, dataFile(detail));
		// Logs in again so the details are fetched with the phone restored.
		Login.logIn();
		start(SettingListActivity.class).findViewById(R.id.rlEditPwd).performClick();
		RegisterActivity change = next(RegisterActivity.class);
		assertEquals("修改密码", text(change, R.id.tv_header_title));
		type(change, R.id.et_register_phone, "13800000000");
		type(change, R.id.et_register_verify, smsCode());
		type(change, R.id.et_register_password, "newpass2");
		type(change, R.id.et_repwd, "newpass2");
		// The first submit gets an error and the second a success; the screen stays usable between
		// them.
		jobs.server().answer(KEY + "ModifyPwRequest", String.format(ERROR, "验证码错误"));
		change.findViewById(R.id.tv_register_submit).performClick();
		toast("验证码错误");

		jobs.server().answer(KEY + "ModifyPwRequest", "{\"code\":200,\"result\":true,\"data\":{}}");
		change.findViewById(R.id.tv_register_submit).performClick();
		RetOrEditPwdSucceeActivity done = next(RetOrEditPwdSucceeActivity.class);
		assertEquals("修改密码", text(done, R.id.tvTitle));
		// Type 2 marks a change and carries the logged-in user's token.
		assertEquals(2, param(KEY + "ModifyPwRequest", "Type").getAsInt());
		assertEquals("standin-user-token", param(KEY + "ModifyPwRequest", "Token").getAsString());
	}

	// ---- Bind a mobile phone

	@Test
	public void bindAMobilePhone() throws Exception {
		Login.logIn();
		SettingListActivity settings = start(SettingListActivity.class);
		settings.findViewById(R.id.rlUserPhone).performClick();
		BindCellphoneActivity bind = next(BindCellphoneActivity.class);
		type(bind, R.id.edPhoneNumber, "13900000008");
		assertEquals("获取验证码", text(bind, R.id.tv_register_verify));
		bind.findViewById(R.id.ll_register_verify).performClick();
		toast("验证码发送成功");
		// SMS Type 4 is the phone-binding code.
		assertEquals(4, param(SMS, "Type").getAsInt());
		type(bind, R.id.et_register_verify, smsCode());
		// Next sends BindPhoneRequest with the new phone, the code, the current account name and
		// the customer id, then stores the new phone in Constants and in SharedHelper.
		bind.findViewById(R.id.tvNext).performClick();

		Jobs.idleUntil(bind::isFinishing);
		JsonObject sent = params(KEY + "BindPhoneRequest");
		assertEquals("13900000008", sent.get("Phone").getAsString());
		assertEquals(smsCode(), sent.get("Verify").getAsString());
		assertEquals("13800000000", sent.get("UserName").getAsString());
		assertEquals(10001, sent.get("CustomerId").getAsInt());
		assertEquals("13900000008", Constants.userInfoEntity.getBindMobile());
		assertEquals("13900000008", SharedHelper.getInstance(app).getBindPhone());
	}

	@Test
	public void checksThePhoneAndShowsTheServerError() throws Exception {
		Login.logIn();
		BindCellphoneActivity bind = start(BindCellphoneActivity.class);
		bind.findViewById(R.id.ll_register_verify).performClick();
		assertEquals("请先填写手机号码", ShadowToast.getTextOfLatestToast());
		bind.findViewById(R.id.tvNext).performClick();
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		// Neither check sent a code request.
		assertEquals(0, jobs.server().requests(SMS).size());

		jobs.server().answer(KEY + "BindPhoneRequest", String.format(ERROR, "该手机号已被绑定"));
		type(bind, R.id.edPhoneNumber, "13900000008");
		type(bind, R.id.et_register_verify, smsCode());
		bind.findViewById(R.id.tvNext).performClick();
		toast("该手机号已被绑定");
		assertFalse(bind.isFinishing());
		// A refused binding leaves the bound phone as it was.
		assertEquals("13800000000", Constants.userInfoEntity.getBindMobile());
	}

	// ---- helpers

	/** Idles until the app starts an activity and returns its intent. */
	private Intent nextStarted() {
		// A one-element array lets the lambda hand back the intent; reading the intent also
		// removes it from the queue.
		Intent[] next = new Intent[1];
		Jobs.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Idles until the app starts the activity cls and builds it from that intent. */
	private <T extends Activity> T next(Class<T> cls) {
		Intent intent = nextStarted();
		// Fails the test if a different activity was started.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the splash screen with this intent and lets its 1.5 s delay pass. */
	private void splash(Intent intent) {
		Robolectric.buildActivity(SplashActivity.class, intent).setup();
		// Runs the work the splash screen posts within 1.5 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	private void assertLoggedIn(Activity screen) {
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// A login screen finishes with RESULT_OK and forFragmentIndex 4, and the session then
		// holds customer 10001 and the user token from the reply.
		assertEquals(4, shadowOf(screen).getResultIntent().getIntExtra("forFragmentIndex", 0));
		assertTrue(DataUtil.isLogin());
		assertEquals(10001, Constants.UserId);
		assertEquals("standin-user-token", Constants.UserToken);
		assertEquals("10001", SharedHelper.getInstance(app).getUserId());
	}

	/** The parameters of the last gateway request with this key. */
	private JsonObject params(String key) {
		List<StandInServer.Request> sent = jobs.server().requests(key);
		assertFalse("no request " + key, sent.isEmpty());
		// The last request is used, so a repeated call reads its newest parameters.
		return JsonParser.parseString(sent.get(sent.size() - 1).params).getAsJsonObject();
	}

	private JsonElement param(String key, String field) {
		return params(key).get(field);
	}

	private StandInServer.Request request(String host, String uri) {
		for (StandInServer.Request r : jobs.server().requests()) {
			// Returns the first request whose host and uri match exactly, with any query part
			// included.
			if (r.host.equals(host) && r.uri.equals(uri)) {
				return r;
			}
		}
		throw new AssertionError("no request " + host + uri);
	}

	private int count(String host, String uri) {
		int n = 0;
		for (StandInServer.Request r : jobs.server().requests()) {
			if (r.host.equals(host) && r.uri.equals(uri)) {
				n++;
			}
		}
		return n;
	}

	/** The stand-in's answer to this service key from its data folder. */
	private static String dataFile(String key) throws IOException {
		// The path is resolved against the working directory.
		return new String(Files.readAllBytes(new File("stubs/standin-data/" + key + ".json").toPath()), StandardCharsets.UTF_8);
	}

	/** The SMS code the stand-in sends: data.Code of its SendMessageRequest answer. */
	private static String smsCode() throws IOException {
		// The code comes from the same file the server answers with, so the tests never hard-code
		// it.
		return JsonParser.parseString(dataFile(SMS)).getAsJsonObject().getAsJsonObject("data").get("Code").getAsString();
	}

	private static String version(int type) {
		// Type 1 gives an optional update and 2 a forced one; Description carries an escaped
		// backslash and n.
		return "{\"code\":200,\"result\":true,\"data\":{\"Type\":" + type + ",\"NewVer\":\"3.2.0\","
				+ "\"Description\":\"修复已知问题\\\\n优化体验\",\"Url\":\"http://res.static-files.example/app/yishu-3.2.0.apk\"}}";
	}

	/** Opens the main screen with a forced update (VersionRequest Type 2) and taps "update", the only button. */
	private DownLoadDailog updateNow() {
		ShadowDialog.reset();
		Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
		DownLoadDailog forced = shownUpdate();
		// A forced update hides "later" and "ignore" and shows no progress until the update button
		// is tapped.
		assertEquals(View.GONE, forced.findViewById(R.id.download_btn_afterlong).getVisibility());
		assertEquals(View.GONE, forced.findViewById(R.id.download_btn_ignore).getVisibility());
		assertFalse(forced.findViewById(R.id.download_progressbar).isShown());
		forced.findViewById(R.id.download_btn_yes).performClick();
		// while it downloads: the ring shows, the buttons are hidden
		assertTrue(forced.findViewById(R.id.download_progressbar).isShown());
		assertFalse(forced.findViewById(R.id.download_btn_yes).isShown());
		return forced;
	}

	/**
	 * Package info for the downloaded archive, with the app's own package name and the given
	 * signature.
	 */
	private PackageInfo archive(Signature signature) {
		PackageInfo info = new PackageInfo();
		info.packageName = app.getPackageName();
		info.signatures = new Signature[] {signature};
		return info;
	}

	/** Idles until the update dialog (view/DownLoadDailog) is on screen. */
	private static DownLoadDailog shownUpdate() {
		// Waits until the latest dialog is an update dialog that is showing, so an earlier update
		// dialog that has closed does not count.
		Jobs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DownLoadDailog && ShadowDialog.getLatestDialog().isShowing());
		return (DownLoadDailog) ShadowDialog.getLatestDialog();
	}

	/** Where upgrade/UpdateAsyncTask saves the download (its savePath, fixed when the class loads). */
	private static String downloadFolder() throws Exception {
		// Reflection reads the private static field, so the test uses exactly the folder the task
		// writes to.
		Field savePath = UpdateAsyncTask.class.getDeclaredField("savePath");
		savePath.setAccessible(true);
		return (String) savePath.get(null);
	}
}
