package com.brasaro.yishu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasaro.yishu.standin.StandInServer;
import com.brasaro.yishu.testing.Jobs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app the way Android does, against the stand-in server: the launcher activity of the
 * manifest (or start.activity with start.extras "name=text,name:int=1,name:boolean=true,...",
 * types int, long, double, boolean), then each screen the shown one starts. For each screen it
 * idles until the stand-in has been quiet for start.settleMs (default 2000), prints the views on
 * screen and the requests, and writes target/screens/&lt;Activity&gt;.png. The first-run guide is
 * taken as seen unless start.firstRun=true.
 * <pre>mvn -q test -Dtest=StartApp [-Dstart.activity=com.brasaro.yishu.activity.MainActivity]</pre>
 * (no *Test name: the build's test run leaves it out)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Rule
	public final Jobs jobs = new Jobs();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		String name = System.getProperty("start.activity", "");
		Intent intent;
		if (name.isEmpty()) {
			// Written before the launcher screen is built, so that screen reads the flag on
			// creation.
			if (!Boolean.getBoolean("start.firstRun")) {
				app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("is_guide", false).commit();
			}
			// A named start.activity skips this branch and leaves the stored guide flag as it is.
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		} else {
			intent = new Intent().setClassName(app, name);
			// Extras are comma-separated, so a value cannot contain a comma; empty pieces from a
			// blank property or a trailing comma are skipped.
			for (String extra : System.getProperty("start.extras", "").split(",")) {
				if (!extra.isEmpty()) {
					putExtra(intent, extra);
				}
			}
		}
		long settleMs = Long.getLong("start.settleMs", 2000);
		ActivityController<? extends Activity> previous = null;
		// At most five screens, so a chain of screens that keeps starting others still ends.
		for (int screens = 0; intent != null && screens < 5; screens++) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			// An intent that resolves to nothing, or to another package such as a browser, ends
			// the walk because it cannot be built here.
			if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
				System.out.println("=== started outside the app: " + intent);
				break;
			}
			// Request count before this screen, so show() prints only the requests this screen
			// caused.
			int seen = jobs.server().requests().size();
			if (previous != null) {
				// The old screen is paused before the new one is created and stopped afterwards,
				// the order Android uses when one activity starts another.
				previous.pause();
			}
			// setup() takes the activity through create, start and resume; the class comes from
			// the resolved component.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
			if (previous != null) {
				previous.stop();
				// The previous screen is destroyed only if it called finish(); otherwise it stays
				// stopped behind the new one.
				if (previous.get().isFinishing()) {
					previous.destroy();
				}
			}
			// Null when the screen settled without starting another, which ends the loop.
			intent = settle(settleMs);
			show(controller.get(), seen);
			previous = controller;
		}
	}

	/** Idles until the shown screen starts another or the stand-in has been quiet for ms (at most 30 s). */
	private Intent settle(long ms) {
		long start = System.currentTimeMillis();
		long last = start;
		// -1 never equals a request count, so the first pass records the current count and starts
		// the quiet timer.
		int count = -1;
		while (true) {
			// Reading the next started activity removes it from the queue, so each intent is
			// returned once.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			int n = jobs.server().requests().size();
			long now = System.currentTimeMillis();
			if (n != count) {
				count = n;
				last = now;
			}
			// With ms 2000, requests at 0 and 700 ms reset the timer twice, so it returns at about
			// 2700 ms. A server that never goes quiet still stops at 30 s.
			if (now - last >= ms || now - start > 30000) {
				return null;
			}
			Jobs.idleFor(10);
		}
	}

	private void show(Activity activity, int seen) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("=== " + activity.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
		print(root, "");
		// Only the most recent dialog is printed, and only while it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("--- dialog");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("--- toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
		System.out.println("--- stand-in requests");
		List<StandInServer.Request> requests = jobs.server().requests();
		for (StandInServer.Request r : requests.subList(seen, requests.size())) {
			// One line per request: method, host and uri, then the service key when there is one,
			// then the parameters. Lines longer than 300 characters are cut and end in "...".
			String line = r.method + " " + r.host + r.uri + (r.serviceKey == null ? "" : " " + r.serviceKey) + " " + r.params;
			System.out.println("  " + (line.length() > 300 ? line.substring(0, 300) + "..." : line));
		}
		// A view that has not been laid out has size 0, and Bitmap.createBitmap rejects a zero
		// size, so no screenshot is taken.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bmp));
			File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
			// Creates target/screens on first use; a later screen of the same class overwrites its
			// file.
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + file);
		}
	}

	private static void print(View v, String indent) {
		// Hidden views and views with no part inside the window are skipped together with their
		// children.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Anonymous classes have an empty simple name, so their full name is printed instead.
		StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName().isEmpty() ? v.getClass().getName() : v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			try {
				// Ids with no resource entry, such as ones set in code, are printed in hex.
				line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Resources.NotFoundException e) {
				line.append(" #").append(Integer.toHexString(v.getId()));
			}
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// Newlines are escaped so each view stays on one output line.
			line.append(" \"").append(((TextView) v).getText().toString().replace("\n", "\\n")).append('"');
		}
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		// Screen bounds are printed as [left,top][right,bottom].
		line.append("  [").append(at[0]).append(',').append(at[1]).append("][")
				.append(at[0] + v.getWidth()).append(',').append(at[1] + v.getHeight()).append(']');
		System.out.println(line);
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	private static void putExtra(Intent intent, String extra) {
		// Both splits use a limit of 2, so only the first = and the first : separate. "n:int=3"
		// gives name n, type int and value 3, while "url=a=b" keeps the value "a=b".
		String[] kv = extra.split("=", 2);
		String[] nameType = kv[0].split(":", 2);
		String type = nameType.length > 1 ? nameType[1] : "";
		String value = kv.length > 1 ? kv[1] : "";
		// A value that does not parse for its type throws, and the run fails.
		if (type.equals("int")) {
			intent.putExtra(nameType[0], Integer.parseInt(value));
		} else if (type.equals("long")) {
			intent.putExtra(nameType[0], Long.parseLong(value));
		} else if (type.equals("double")) {
			intent.putExtra(nameType[0], Double.parseDouble(value));
		} else if (type.equals("boolean")) {
			intent.putExtra(nameType[0], Boolean.parseBoolean(value));
		} else {
			// An item with no type, or an unknown one, is stored as a String; an item with no =
			// gets the empty string.
			intent.putExtra(nameType[0], value);
		}
	}
}
