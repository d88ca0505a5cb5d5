package photo.name.tattoo;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

/**
 * The saved album: every image in the app's album folder, one under another.
 */
public class FolderPhotoActivity extends Activity {

	LinearLayout photos;
	AlbumStorageDirFactory mAlbumStorageDirFactory = new BaseAlbumDirFactory();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_photo);
		photos = findViewById(R.id.photos);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again each time: ThirdAct reuses this screen after every save.
		photos.removeAllViews();
		File[] files = mAlbumStorageDirFactory.getAlbumStorageDir(
				getString(R.string.app_name)).listFiles();
		// Before the first save there is no folder, and so nothing to show.
		if (files == null) {
			return;
		}
		for (File f : files) {
			ImageView img = new ImageView(this);
			img.setAdjustViewBounds(true);
			img.setImageBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()));
			photos.addView(img);
		}
	}
}
