package photo.name.tattoo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
