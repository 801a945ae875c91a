package in.ramazan.wallpapers;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
