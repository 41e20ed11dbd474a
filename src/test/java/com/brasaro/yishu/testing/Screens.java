package com.brasaro.yishu.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasaro.yishu.standin.StandInServer;

import java.util.List;
import java.util.function.Predicate;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starting screens, finding what they show and tapping it, for the job tests. */
public final class Screens {

	private Screens() {
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	public static Intent intent(Class<?> screen) {
		return new Intent().setClassName("com.brasaro.yishu", screen.getName());
	}

	/** The intent of the screen the activity started last, or null. */
	public static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** The intent the activity started last, asserted to start this screen. */
	public static Intent assertNext(Activity from, Class<? extends Activity> screen) {
		Intent next = next(from);
		assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Idles until the app shows this toast. */
	public static void toast(String text) {
		Jobs.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The text of the TextView with this id, "" when there is none. */
	public static String text(View root, int id) {
		View v = root.findViewById(id);
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}

	public static void type(View root, int id, CharSequence text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	public static void type(Activity a, int id, CharSequence text) {
		type(a.getWindow().getDecorView(), id, text);
	}

	public static void type(Dialog d, int id, CharSequence text) {
		type(d.getWindow().getDecorView(), id, text);
	}

	/** The first view under root that p holds for, or null. */
	public static View find(View root, Predicate<View> p) {
		if (p.test(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), p);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first shown TextView under root with exactly this text, or null. */
	public static TextView find(View root, String text) {
		return (TextView) find(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
	}

	public static TextView find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	/** The first shown TextView under root whose text contains text, or null. */
	public static TextView findContaining(View root, String text) {
		return (TextView) find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text));
	}

	public static TextView findContaining(Activity a, String text) {
		return findContaining(a.getWindow().getDecorView(), text);
	}

	/** The row (child of a list of this class) holding v. */
	public static View row(View v, Class<? extends ViewGroup> list) {
		while (!list.isInstance(v.getParent())) {
			v = (View) v.getParent();
		}
		return v;
	}

	public static View row(View v) {
		return row(v, RecyclerView.class);
	}

	/** Idles until a shown view of the activity contains text. */
	public static void waitFor(Activity a, String text) {
		Jobs.idleUntil(() -> findContaining(a, text) != null);
	}

	/** Clicks the view or the nearest parent that takes taps, as a tap on it (a list row) would. */
	public static void clickRow(View v) {
		assertNotNull(v);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** Taps the view showing text (or the nearest parent that takes taps). */
	public static void tap(View root, String text) {
		View v = findContaining(root, text);
		if (v == null) {
			throw new AssertionError("not shown: " + text);
		}
		clickRow(v);
	}

	public static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	/** The content of the popup window shown last. */
	public static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The parameters of the last request with this key. */
	public static JSONObject params(StandInServer server, String key) throws JSONException {
		List<StandInServer.Request> list = server.requests(key);
		assertFalse("no " + key, list.isEmpty());
		return new JSONObject(list.get(list.size() - 1).params);
	}
}
