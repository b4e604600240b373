package zline.lane;

/**
 * Holds the name of the app's prefs file, shared by LaneCtxFun, PreferenceUtils and
 * SharedPreferencesUtils.
 */
public class Config {
	private static final Config instance = new Config();

	public static Config instance() {
		return instance;
	}

	public String getApp_name() {
		return "renmai";
	}
}
