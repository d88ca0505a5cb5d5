/*
 * Tests StickerView's drag and pinch handling with a 100 by 60 bitmap sticker added to the view
 * that ThirdAct places first in relAddText. The touch helper builds multi-pointer MotionEvents
 * from x, y pairs and dispatches them, so each test can script a finger sequence and compare the
 * sticker's bounds.
 */
package touch.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photo.name.tattoo.Global;
import photo.name.tattoo.R;
import photo.name.tattoo.ThirdAct;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

	StickerView view;
	Drawable sticker;

	@Before
	public void setUp() {
		Global.tmpbitmap = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
		ThirdAct act = Robolectric.buildActivity(ThirdAct.class).setup().get();
		// ThirdAct needs Global.tmpbitmap set as it starts, which is why setUp fills it first.
		view = (StickerView) ((ViewGroup) act.findViewById(R.id.relAddText)).getChildAt(0);
		sticker = new BitmapDrawable(act.getResources(),
				Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
		view.addImage(act, sticker);
	}

	void touch(int action, float... xy) {
		// Pointer i gets id i and the coordinates xy[2i] and xy[2i+1]; a trailing odd value is
		// dropped by the integer division.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1,
				0, 0, 0, 0));
	}

	@Test
	public void dragMovesTheStickerByTheFingersTravel() {
		Rect start = new Rect(sticker.getBounds());
		touch(MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
		touch(MotionEvent.ACTION_MOVE, start.centerX() + 30, start.centerY() + 40);
		touch(MotionEvent.ACTION_UP, start.centerX() + 30, start.centerY() + 40);
		// The deltas 30 and 40 are whole numbers, so StickerView's rounding changes nothing and
		// the bounds shift by exactly that.
		start.offset(30, 40);
		assertEquals(start, sticker.getBounds());
	}

	@Test
	public void pinchApartMakesTheStickerBigger() {
		Rect start = new Rect(sticker.getBounds());
		int x = start.centerX(), y = start.centerY();
		// ACTION_POINTER_DOWN with pointer index 1 shifted into the action's index bits, so the
		// event marks the second finger as the one that went down.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(secondDown, x, y, x + 200, y);
		// The detector starts the pinch on the first move and scales from the next.
		touch(MotionEvent.ACTION_MOVE, x, y, x + 300, y);
		touch(MotionEvent.ACTION_MOVE, x, y, x + 400, y);
		assertTrue(sticker.getBounds().width() > start.width());
		assertTrue(sticker.getBounds().height() > start.height());
	}

	@Test
	public void touchOffEveryStickerMovesNone() {
		Rect start = new Rect(sticker.getBounds());
		// The touch lands ten pixels under the sticker, so ACTION_DOWN selects nothing and the
		// following move leaves the bounds as they were.
		touch(MotionEvent.ACTION_DOWN, start.centerX(), start.bottom + 10);
		touch(MotionEvent.ACTION_MOVE, start.centerX() + 30, start.bottom + 50);
		assertEquals(start, sticker.getBounds());
	}
}
