package com.brasaro.yishu.jobs;

import static com.brasaro.yishu.testing.Screens.start;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brasaro.yishu.testing.Jobs;
import com.brasaro.yishu.testing.Login;
import com.brasaro.yishu.util.Constants;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Shared by the user centre job tests: the stand-in, a logged-in user as a login leaves
 * it, and ways to start screens and read what they show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public abstract class UserCentreJobs {

	static final String DETAIL = "Art.Service.Customer.Dto.Api.CustomerDetailRequest";
	static final String EDIT = "Art.Service.Customer.Dto.Api.CustomerUpdateRequest";

	@Rule
	public final Jobs jobs = new Jobs();

	/**
	 * What a login leaves: the user's id and token in Constants and in the stored session, and the
	 * profile the after-login service fetches (Constants.userInfoEntity).
	 */
	@Before
	public void logIn() {
		Constants.USER_TYPE = 1;
		Login.as(10001);
		Login.loadProfile();
	}

	/** Every text on screen (views laid out and shown), one per line. */
	static String shown(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Starts the screen the activity started last, the way Android would. */
	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		try {
			return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The phone's contacts as Android offers them: name and number of each phone entry. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
			c.addRow(new Object[] {"老李", "+86 139-0000-0003"});
			c.addRow(new Object[] {"墨香斋老板", "13900000002"});
			c.addRow(new Object[] {"小王", "139 0000 0009"});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
