/*
 * Collects helpers bound to a context. They launch SMS, email, browser and dialer screens, send
 * text messages, convert between dp and px, read screen metrics, cache the default
 * SharedPreferences and its Editor, and build date and time pickers that write the choice into a
 * button. The one shared object keeps only the context from the latest instance call, so every
 * instance method acts on that context. Methods that cast the context to Activity need an Activity
 * there. Once created, prefs and editor stay cached across context changes.
 */
package zline.lane;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LaneCtxFun {
	/**
	 * Created on the first instance call and then only retargeted, never replaced.
	 */
	private static LaneCtxFun laneCtxFun;

	private SharedPreferences.Editor editor;

	private SharedPreferences prefs;

	private Context context = null;

	private LaneCtxFun init(Context context) {
		this.context = context;
		return this;
	}

	/** 基于单例模式的实例化 */
	public static LaneCtxFun instance(Context context) {
		if (laneCtxFun == null) {
			laneCtxFun = new LaneCtxFun();
		}
		// init overwrites the stored context on every call, even when an instance already exists.
		return laneCtxFun.init(context);
	}

	/** 发出系统短信 */
	public void sendMsg(String content) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.putExtra("sms_body", content);
		it.setType("vnd.android-dir/mms-sms");
		context.startActivity(it);
	}

	/** 发出系统邮件 */
	public void sendEmail(String account, String title, String content) {
		Intent it = new Intent(Intent.ACTION_SEND);
		String[] a = { account };
		it.putExtra(Intent.EXTRA_EMAIL, a);
		it.putExtra(Intent.EXTRA_TEXT, content); // 正文
		it.putExtra(Intent.EXTRA_SUBJECT, title); //邮件标题
		it.setType("text/plain");
		context.startActivity(Intent.createChooser(it, "Choose Email Client"));
	}

	/**
	 * 发出网页
	 * 
	 * @param url
	 *            网页地址
	 */
	public boolean sendUrl(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		String http = "http";
		if (!url.startsWith(http)) {
			url = http + "://" + url;
		}
		try {
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			// When no activity can handle the intent, startActivity throws, and that is reported
			// as false.
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 发出电话 */
	public boolean sendTel(String number) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		String tel = "tel";
		// This checks for tel anywhere in the string: 12345 becomes tel:12345, while tel:12345 is
		// kept.
		if (!number.contains(tel)) {
			number = tel + ":" + number;
		}

		try {
			intent.setData(Uri.parse(number));
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 发出短信（数组） */
	public boolean sendSMS(String content, String[] contacts) {
		try {
			// One broadcast PendingIntent with request code 0 is shared by every send. An
			// exception stops the loop and returns false, after the earlier contacts have already
			// been sent.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
			SmsManager sms = SmsManager.getDefault();
			for (String contact : contacts) {
				sms.sendTextMessage(contact, null, content, pi, null);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 发出短信（List） */
	public boolean sendSMS(String content, List<String> contacts) {
		try {
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
			SmsManager sms = SmsManager.getDefault();
			// An empty list sends nothing and still returns true.
			for (String contact : contacts) {
				sms.sendTextMessage(contact, null, content, pi, null);
			}
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * 将dip或dp值转换为px值
	 * 
	 * @param size dp值
	 */
	public int getPxs(int size) {
		// The result is dp times density, truncated: 10 dp at density 1.5 gives 15 px, and 11 dp
		// gives 16.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics());
	}

	/**
	 * 将px值转换为dip或dp值
	 * 
	 * @param size px值
	 */
	public int getDps(int size) {
		// Divides by density and truncates, so 25 px at density 2.0 gives 12 dp.
		return (int) (size / context.getResources().getDisplayMetrics().density);
	}

	/** 获取默认SharedPreferences对象 */
	public SharedPreferences getPrefs() {
		if (prefs == null) {
			// Opened lazily as a private file named by Config's app name; later calls reuse it
			// even after the context changes.
			prefs = context.getSharedPreferences(Config.instance().getApp_name(), Activity.MODE_PRIVATE);
		}
		return prefs;
	}

	/** 获取自定义SharedPreferences对象 */
	public SharedPreferences getPrefs(String prfs_name) {
		// The cached object is the default file's; another name is fetched by that name.
		if (!prfs_name.equals(Config.instance().getApp_name())) {
			return context.getSharedPreferences(prfs_name, Activity.MODE_PRIVATE);
		}
		// A name equal to the default shares the cached object with getPrefs().
		if (prefs == null) {
			prefs = context.getSharedPreferences(prfs_name, Activity.MODE_PRIVATE);
		}
		return prefs;
	}

	/** 获取SharedPreferences.Editor默认编辑对象 */
	public SharedPreferences.Editor getEditor() {
		// One editor is reused across calls, so edits from different callers accumulate until
		// someone commits or applies them.
		if (editor == null) {
			editor = this.getPrefs().edit();
		}
		return editor;
	}

	/** 获取自定义SharedPreferences.Editor编辑对象 */
	public SharedPreferences.Editor getEditor(String prfs_name) {
		if (!prfs_name.equals(Config.instance().getApp_name())) {
			// Other names get a new editor on each call, so changes must be committed on the
			// object returned here.
			return this.getPrefs(prfs_name).edit();
		}
		if (editor == null) {
			editor = this.getPrefs(prfs_name).edit();
		}
		return editor;
	}

	/** 获取屏幕宽度 */
	public int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	/** 获取屏幕高度 */
	public int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	/** 屏幕比列 */
	private static float scale = 0;

	public double getScale() {
		// Also stores the ratio in the static scale: 1080 by 1920 px gives 0.5625.
		return scale = getScreenWidth() * 1.0f / getScreenHeight();
	}

	/** 屏幕对象 */
	private static DisplayMetrics dm = null;

	/**
	 * Reuses one static DisplayMetrics object and refills it on each call; the context must be an
	 * Activity for the cast.
	 */
	public DisplayMetrics getDisplayMetrics() {
		if (dm == null) {
			dm = new DisplayMetrics();
		}
		// Measured on each call, so a rotation is seen.
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/** 判断SD卡是否可用 */
	public boolean isSdSupport() {
		boolean result = false;
		try {
			long times = System.currentTimeMillis();// 毫秒数
			// Probes writability by creating a file named by the current milliseconds in the
			// external storage root and then deleting it. The result is true only if createNewFile
			// succeeded; any exception is logged and gives false.
			String fileName = Environment.getExternalStorageDirectory().getPath() + "/" + times + ".test";
			LaneLog.showLog(fileName);
			File file = new File(fileName);
			result = file.createNewFile();
			file.delete();
		} catch (Exception e) {
			LaneLog.showError(e);
		}
		return result;
	}

	/** 隐藏输入法 */
	public void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The focus lookup needs an Activity context; when no view has focus, nothing is hidden.
		if (imm.isActive()) {
			LaneLog.showLog("imm.isActive()", "true");
			View view = ((Activity) context).getCurrentFocus();
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		} else {
			LaneLog.showLog("imm.isActive()", "false");
		}
	}

	/** 切换 编辑状态 */
	protected void toggleEditText() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard if it is hidden and hides it if it is shown.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** 获取TelephonyManager */
	public TelephonyManager getTelephonyManager() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** 判断gps是否开启 */
	public boolean isGPSSettingsOpen() {
		return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** 判断Google地图是否可用 */
	public static boolean isGoogleMapVisibility() {
		boolean result = false;
		try {
			// Only tests whether the class can be loaded; a ClassNotFoundException leaves the
			// result false.
			Class.forName("com.google.android.maps.MapActivity");
			result = true;
		} catch (ClassNotFoundException e) {
		}
		return result;
	}

	/** 基于屏幕宽度的尺寸重设 */
	public void viewResetSizeByWidth(View view, int width, int height) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		float denssity = getDisplayMetrics().density;
		// Example: width 200 px, height 100 px, density 2.0 and a 720 px screen give dp1_width
		// 100, newWidth 100×720/320 = 225 and newHeight 100×225/200 = 112. The aspect ratio is
		// kept, and 320 dp maps to the full screen width.
		int dp1_width = (int) (width / denssity);// 先获取dp1宽度
		int newWidth = (int) (dp1_width * 1.0f * getScreenWidth() / 320); // 根据屏幕宽度进行优化，320为基数
		int newHeight = (int) (height * (newWidth * 1.0f / width));
		p.width = newWidth;
		p.height = newHeight;
		view.setLayoutParams(p);
	}

	/** 基于屏幕宽度的尺寸重设 */
	public void viewResetSizeByWidth(View view) {
		// Uses the current measured size. Before layout both are 0, and the float division 0/0
		// gives NaN, which the int casts turn into 0 by 0.
		viewResetSizeByWidth(view, view.getWidth(), view.getHeight());
	}

	public static DatePickerDialog showDatedialog(Context context, final Button btn) {
		// Starts from the current date in the default time zone, so the picker opens on today; the
		// dialog is returned unshown.
		final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

		DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				dateAndTime.set(Calendar.YEAR, year);
				dateAndTime.set(Calendar.MONTH, monthOfYear);
				dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				dateAndTime.setTimeInMillis(dateAndTime.getTime().getTime());
				// monthOfYear is zero-based, hence the +1. Month and day are not zero-padded, so
				// month index 2 and day 5 show as -3-5 after the year.
				btn.setText((year) + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

			}
		};
		DatePickerDialog dialog = new DatePickerDialog(context, d, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime
				.get(Calendar.DATE));
		return dialog;
	}

	public static TimePickerDialog showTimedialog(Context context, final Button btn) {
		final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
				dateAndTime.set(Calendar.MINUTE, minute);
				// Pads only the minute, so 9:5 becomes 9:05 and 14:30 stays as it is; the hour is
				// never padded.
				if (minute > 9) {
					btn.setText(hourOfDay + ":" + minute);
				} else {
					btn.setText(hourOfDay + ":0" + minute);
				}
			}
		};
		// The final true selects 24-hour mode; the dialog is returned unshown.
		TimePickerDialog dialog = new TimePickerDialog(context, t, dateAndTime.get(Calendar.HOUR_OF_DAY), dateAndTime.get(Calendar.MINUTE), true);
		return dialog;
	}

}
