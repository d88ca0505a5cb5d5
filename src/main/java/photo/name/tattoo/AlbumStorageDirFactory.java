/*
 * Declares a single abstract method that maps an album name to a File directory, for subclasses to
 * supply.
 */
package photo.name.tattoo;

import java.io.File;

abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
