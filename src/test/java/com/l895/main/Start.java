/*
 * Launches MainActivity once against a local config without updateVersion or isHideLog and waits
 * for the first screen. It then prints the dialog shown on that screen, or the game path when
 * there is none, and renders the window together with any dialog into a PNG. NATIVE graphics mode
 * is what makes draw produce real pixels.
 */
package com.l895.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ld895.yqsj.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ResourceServer;

/**
 * The start (mvn test -Dtest=Start): the host's part only. It serves the game's config from the
 * loopback stand-in, starts MainActivity, prints what the first screen shows and saves it as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		ResourceServer server = new ResourceServer();
		server.config = "{\"code\":0,\"data\":{\"isHttps\":false,\"indexUrl\":\"" + server.host() + "/index.html\"}}";
		server.useForApp();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView hint = activity.findViewById(R.id.gmiv);
		// Runs at most 40 rounds of 50 ms, two seconds in all, until a dialog exists and the
		// splash has a drawable; it goes on either way.
		for (int i = 0; i < 40 && (ShadowAlertDialog.getLatestAlertDialog() == null || hint.getDrawable() == null); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle());
			System.out.println(shadowOf(dialog).getMessage());
			for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
				System.out.println("[" + dialog.getButton(which).getText() + "]");
			}
			View window = dialog.getWindow().getDecorView();
			// The dialog's decor is drawn centred on the same canvas; for example, a
			// 900-pixel-wide dialog on a 1080-pixel screen is shifted right by 90.
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		} else {
			System.out.println("No dialog; the game runs at " + activity.mainPath);
		}
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/start.png");
		// The server is stopped only when every step before this one has succeeded.
		server.stop();
	}
}
