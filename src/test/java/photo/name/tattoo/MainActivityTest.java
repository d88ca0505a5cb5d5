/*
 * Drives MainActivity's pick flow under Robolectric. setUp clears Global.tmpbitmap, clicks the
 * pick button and captures the pick intent. Each test then feeds a result back through the shadow
 * activity and checks whether ThirdAct was started and which bitmap was left in Global.
 */
package photo.name.tattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity act;
	ShadowActivity shadow;
	Intent pick;

	@Before
	public void setUp() {
		// Global.tmpbitmap is static, so another test may have left a bitmap in it;
		// cancelledPickStartsNothing relies on its being null here.
		Global.tmpbitmap = null;
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadow = shadowOf(act);
		act.findViewById(R.id.pick).performClick();
		pick = shadow.getNextStartedActivity();
	}

	@Test
	public void pickedPhotoOpensThirdActWithIt() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The shadow content resolver serves these PNG bytes for the URI, so decodeStream in
		// onActivityResult yields a 30 by 20 bitmap.
		shadowOf(act.getContentResolver()).registerInputStream(photo,
				new ByteArrayInputStream(png.toByteArray()));

		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(ThirdAct.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals(30, Global.tmpbitmap.getWidth());
		assertEquals(20, Global.tmpbitmap.getHeight());
	}

	@Test
	public void cancelledPickStartsNothing() {
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
		assertNull(Global.tmpbitmap);
	}
}
