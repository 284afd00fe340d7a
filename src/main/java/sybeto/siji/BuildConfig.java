package sybeto.siji;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "sybeto.siji";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 70;
    public static final String VERSION_NAME = "5.3.1";
    public static final String GIT_COMMIT = "6b6d14e486";
    public static final String APP_FLAVOR = "siji";
    public static final String CHANNEL = "default";
}
