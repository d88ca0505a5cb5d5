package photo.name.tattoo;

import android.os.Environment;

import java.io.File;

/**
 * Albums are folders under DCIM on primary external storage, where ThirdAct saves its pictures.
 */
class BaseAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStorageDirectory(), "DCIM/" + albumName);
	}
}
