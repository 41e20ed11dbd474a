package com.brasaro.yishu.jobs;

import static com.brasaro.yishu.testing.Screens.next;
import static com.brasaro.yishu.testing.Screens.start;
import static com.brasaro.yishu.testing.Screens.clickRow;
import static com.brasaro.yishu.testing.Screens.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.testing.Screens;
import com.yancy.imageselector.ImageSelectorActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;


/** What the community job tests share: list rows, popups, the image selector. */
final class CommunityScreens {

	static final String INFO = "Art.Service.Info.Dto.Request.Api.";

	private CommunityScreens() {
	}

	/** The screen just started for a result. */
	static Intent forResult(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		next(from);
		return intent;
	}

	/** Taps a view of the popup window shown last. */
	static void tapInPopup(int id) {
		Screens.popup().findViewById(id).performClick();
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
		Activity selector = start(ImageSelectorActivity.class, pick);
		GridView images = (GridView) find(selector.getWindow().getDecorView(), GridView.class::isInstance);
		images.performItemClick(images.getChildAt(1), 1, 1);
		if (!selector.isFinishing()) {
			clickRow(find(selector.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("完成(1/")));
		}
		shadowOf(from).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
	}
}
