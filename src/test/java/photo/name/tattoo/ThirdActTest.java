/*
 * Exercises ThirdAct under Robolectric. setUp puts a 320 by 400 bitmap in Global.tmpbitmap before
 * building the activity, since ThirdAct reads it as it starts. The tests click its buttons and
 * then inspect dialogs, toasts, started intents and the sticker list. openNameDialog and addName
 * open the name dialog, type a name and press a font button, and pickColour touches the colour
 * picker's square and presses one of its buttons.
 */
package photo.name.tattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdActTest {

	ActivityController<ThirdAct> controller;
	ThirdAct act;

	@Before
	public void setUp() {
		Global.tmpbitmap = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
		controller = Robolectric.buildActivity(ThirdAct.class).setup();
		act = controller.get();
	}

	/**
	 * Returns the newest dialog Robolectric has recorded, which is the one the addText click
	 * opened.
	 */
	Dialog openNameDialog() {
		act.findViewById(R.id.addText).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Clicking the font button is what submits the name; the dialog is returned so callers can
	 * check whether it closed.
	 */
	Dialog addName(String name, int fontButton) {
		Dialog dialog = openNameDialog();
		((EditText) dialog.findViewById(R.id.edt)).setText(name);
		dialog.findViewById(fontButton).performClick();
		return dialog;
	}

	@Test
	public void emptyNameShowsToastAndKeepsDialogOpen() {
		Dialog dialog = addName("", R.id.t5);
		assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(0, act.photoSorter.images.size());
	}

	@Test
	public void everyFontButtonAddsTheNameAndClosesTheDialog() {
		for (int i = 0; i < act.tattoo_id.length; i++) {
			assertFalse(addName("Asha", act.tattoo_id[i]).isShowing());
			assertEquals(i + 1, act.photoSorter.images.size());
		}
	}

	/** Touches the picker's square at (x, y), as fractions of its size, and taps OK or Cancel. */
	void pickColour(Dialog nameDialog, float x, float y, int button) {
		nameDialog.findViewById(R.id.imgColor).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// Runs pending main-looper work so the picker is laid out and the square has a measured
		// size before the touch coordinates are scaled by it.
		shadowOf(Looper.getMainLooper()).idle();
		View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		long now = SystemClock.uptimeMillis();
		// Only a down event is sent; the test relies on it alone to set the picker's colour at
		// that point.
		square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				x * square.getMeasuredWidth(), y * square.getMeasuredHeight(), 0));
		picker.getButton(button).performClick();
		// Idled again so the button's click handling has run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickedColourOkColoursSwatchAndText_cancelKeepsThem() {
		Dialog dialog = openNameDialog();
		View swatch = dialog.findViewById(R.id.imgColor);
		// The top right corner of the square is full red at the picker's first hue.
		pickColour(dialog, 1, 0, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Color.RED, act.txtColor);
		assertEquals(Color.RED, ((ColorDrawable) swatch.getBackground()).getColor());

		// The bottom left corner would give another colour, but Cancel must leave both the stored
		// colour and the swatch at red.
		pickColour(dialog, 0, 1, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Color.RED, act.txtColor);
		assertEquals(Color.RED, ((ColorDrawable) swatch.getBackground()).getColor());
	}

	@Test
	public void removeTextClearsEveryName() {
		addName("Asha", R.id.t1);
		addName("Ravi", R.id.t2);
		act.findViewById(R.id.removeText).performClick();
		assertEquals(0, act.photoSorter.images.size());
	}

	@Test
	public void saveWritesToAlbumAndOpensIt() {
		act.findViewById(R.id.save).performClick();
		// The album folder is DCIM plus the app name, as BaseAlbumDirFactory builds it, so this is
		// where the save must land.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Name Tattoo")
				.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
		assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
		assertEquals(FolderPhotoActivity.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareSendsCaptureAsJpeg() {
		act.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareRefusedByMediaStoreShowsToastAndSendsNothing() {
		// Any write to this MediaStore image URI now throws, so share must catch the failure, show
		// a toast and start no chooser.
		shadowOf(act.getContentResolver()).registerOutputStreamSupplier(
				Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), () -> {
					throw new SecurityException("no storage permission");
				});
		act.findViewById(R.id.share).performClick();
		assertEquals("Image not shared", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void restartRunsAdsAndShowsNothing() {
		// Runs the full stop and restart cycle; the test expects neither a dialog nor a new
		// activity from it.
		controller.pause().stop().restart().start().resume();
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void backFinishesTheScreen() {
		act.onBackPressed();
		assertTrue(act.isFinishing());
	}
}
