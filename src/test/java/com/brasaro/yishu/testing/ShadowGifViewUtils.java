package com.brasaro.yishu.testing;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * pl.droidsonroids.gif decodes with a native library built for Android devices only: its views
 * take GIF and bitmap resources as plain ImageView drawables here.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

	@Implementation
	protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
		return false;
	}
}
