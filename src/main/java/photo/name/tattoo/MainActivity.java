/*
 * Lets the user pick a gallery photo, decodes it into the shared Global.tmpbitmap and only then
 * starts ThirdAct, which reads the bitmap from there as it starts; a cancelled or empty pick
 * starts nothing.
 */
package photo.name.tattoo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.FileNotFoundException;

/**
 * The start: picks a photo from the gallery and opens ThirdAct with it.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	/**
	 * Request code 1 is never read back: onActivityResult treats any OK result that carries a URI
	 * as a picked photo.
	 */
	public void BtnClick(View v) {
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			// ThirdAct takes the photo from Global.tmpbitmap as it starts.
			Global.tmpbitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(data.getData()));
			startActivity(new Intent(MainActivity.this, ThirdAct.class));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
