package com.brasaro.yishu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.standin.StandInServer;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.yancy.imageselector.ImageSelectorActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the community job tests share: the login state, finding and tapping views, the image selector. */
final class CommunityScreens {

	static final String INFO = "Art.Service.Info.Dto.Request.Api.";

	private CommunityScreens() {
	}

	/** What a login leaves (LoginActivity.saveUInfoAfterLogin): id and token in SharedHelper and Constants; 0 logs out. */
	static void logInAs(int userId) throws Exception {
		// the app's loading dialogs are static: none left from an earlier test's window
		for (String name : new String[] {"progressDialog", "smallProgressDialog"}) {
			Field f = Utility.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		String id = userId == 0 ? "" : String.valueOf(userId);
		SharedHelper.getInstance(RuntimeEnvironment.getApplication()).setUserId(id);
		SharedHelper.getInstance(RuntimeEnvironment.getApplication()).setUserToken(id.isEmpty() ? "" : "token" + id);
		Constants.UserId = userId;
		Constants.UserToken = id.isEmpty() ? "" : "token" + id;
	}

	/** The parameters of the last request with this key. */
	static JSONObject params(StandInServer server, String key) throws JSONException {
		List<StandInServer.Request> list = server.requests(key);
		assertFalse("no " + key, list.isEmpty());
		return new JSONObject(list.get(list.size() - 1).params);
	}

	static Intent assertNext(Activity from, Class<? extends Activity> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The screen just started for a result. */
	static Intent forResult(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		shadowOf(from).getNextStartedActivity();
		return intent;
	}

	/** Taps a view of the popup window shown last. */
	static void tapInPopup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		View v = a.findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	static View find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	static View findContaining(Activity a, String text) {
		return find(a.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text));
	}

	static View find(View v, Predicate<View> p) {
		if (p.test(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), p);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list row (RecyclerView child) holding the view. */
	static View row(View v) {
		while (!(v.getParent() instanceof RecyclerView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Clicks the view or the nearest parent that listens for clicks, as a tap on it would. */
	static void clickRow(View v) {
		assertNotNull(v);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** Opens the image selector from the publish screen's add cell and picks a picture. */
	static void pickPicture(Activity publish) throws Exception {
		GridView grid = publish.findViewById(R.id.publish_addimg);
		grid.performItemClick(grid.getChildAt(grid.getChildCount() - 1), grid.getCount() - 1, 0);
		pick(publish);
	}

	/** In the image selector just opened from this screen: picks one picture (a JPEG in its folder) and hands it back. */
	static void pick(Activity from) throws Exception {
		File pictures = new File(Environment.getExternalStorageDirectory(), "ImageSelector/Pictures");
		pictures.mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "vase.jpg"));
		Intent pick = forResult(from);
		Activity selector = Robolectric.buildActivity(ImageSelectorActivity.class, pick).setup().get();
		GridView images = (GridView) find(selector.getWindow().getDecorView(), GridView.class::isInstance);
		images.performItemClick(images.getChildAt(1), 1, 1);
		if (!selector.isFinishing()) {
			clickRow(find(selector.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("完成(1/")));
		}
		shadowOf(from).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
	}
}
