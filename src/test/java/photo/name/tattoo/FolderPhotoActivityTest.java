/*
 * Checks that the album screen starts empty before anything is saved, and that pausing and
 * resuming it reloads the folder so two saves from ThirdAct show as two image views.
 */
package photo.name.tattoo;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FolderPhotoActivityTest {

	@Test
	public void opensEmptyBeforeTheFirstSaveAndShowsEverySaveWhenShownAgain() {
		ActivityController<FolderPhotoActivity> album = Robolectric
				.buildActivity(FolderPhotoActivity.class).setup();
		LinearLayout photos = album.get().findViewById(R.id.photos);
		assertEquals(0, photos.getChildCount());

		Global.tmpbitmap = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
		ThirdAct act = Robolectric.buildActivity(ThirdAct.class).setup().get();
		act.findViewById(R.id.save).performClick();
		act.findViewById(R.id.save).performClick();
		// onResume clears and rebuilds the list from the folder, so the two new files appear only
		// after this cycle.
		album.pause().resume();
		assertEquals(2, photos.getChildCount());
	}
}
