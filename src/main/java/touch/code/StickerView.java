package touch.code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

/**
 * Sticker view laid over the photo. One finger drags the topmost sticker under it; a two-finger
 * pinch scales that sticker. Each sticker's place and size are its drawable's bounds.
 */
public class StickerView extends View {

	/** The stickers in the order added; the last is drawn on top. */
	public final ArrayList<Drawable> images = new ArrayList<Drawable>();
	Drawable selected;
	float lastX, lastY;
	ScaleGestureDetector scaleDetector;

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {

					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						if (selected == null) {
							return false;
						}
						// Scales the sticker about its centre.
						Rect b = selected.getBounds();
						int cx = b.centerX(), cy = b.centerY();
						int w = Math.round(b.width() * detector.getScaleFactor());
						int h = Math.round(b.height() * detector.getScaleFactor());
						selected.setBounds(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
						return true;
					}
				});
	}

	/** Adds the drawable on top of the others, at its own size, in the middle of the view. */
	public void addImage(Context context, Drawable d) {
		int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
		int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
		d.setBounds(left, top, left + w, top + h);
		images.add(d);
		invalidate();
	}

	public void removeAllImages() {
		images.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Drawable d : images) {
			d.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The last sticker under the finger is the topmost one.
			selected = null;
			for (Drawable d : images) {
				if (d.getBounds().contains((int) x, (int) y)) {
					selected = d;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (selected != null && event.getPointerCount() == 1 && !Float.isNaN(lastX)) {
				int dx = Math.round(x - lastX), dy = Math.round(y - lastY);
				Rect b = selected.getBounds();
				selected.setBounds(b.left + dx, b.top + dy, b.right + dx, b.bottom + dy);
				// What rounding left over counts towards the next move.
				x = lastX + dx;
				y = lastY + dy;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selected = null;
			break;
		default:
			break;
		}
		// While two fingers are down the drag pauses; it goes on from where the one finger left is.
		lastX = event.getPointerCount() == 1 ? x : Float.NaN;
		lastY = y;
		invalidate();
		return true;
	}
}
