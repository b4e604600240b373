package zline.lane;

import com.rd.renmai.util.LogUtils;

/** Log helpers of the lane package; they write through LogUtils. */
public final class LaneLog {

	public static void showLog(Object text) {
		LogUtils.i(String.valueOf(text));
	}

	public static void showLog(Object tag, Object value) {
		LogUtils.i(tag + ": " + value);
	}

	public static void showError(Throwable e) {
		LogUtils.e(android.util.Log.getStackTraceString(e));
	}
}
