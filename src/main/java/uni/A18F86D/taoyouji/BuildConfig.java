package uni.A18F86D.taoyouji;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "uni.A18F86D.taoyouji";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 429;
  public static final String VERSION_NAME = "4.2.3";
  public static final String OAK = "YOUR_OAK";
  public static final String UTSVersion = "41313846383644";
}
