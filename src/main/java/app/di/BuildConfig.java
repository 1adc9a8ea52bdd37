package app.di;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.mibelio.litchipilot.dji";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "dji";
    public static final int VERSION_CODE = 520;
    public static final String VERSION_NAME = "1.0.0_BETA-dji";
}
