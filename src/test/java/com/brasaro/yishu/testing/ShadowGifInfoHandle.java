package com.brasaro.yishu.testing;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native decoder behind pl.droidsonroids.gif.GifDrawable (built for Android devices only):
 * a GifDrawable opened from an asset (the coin dialog's gif) is a 1x1 frame here.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

	@Implementation
	protected void __constructor__(AssetFileDescriptor afd) {
	}

	@Implementation
	protected static int getWidth(long gifInfoPtr) {
		return 1;
	}

	@Implementation
	protected static int getHeight(long gifInfoPtr) {
		return 1;
	}
}
