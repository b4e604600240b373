/*
 * Runs caller-supplied work on an AsyncTask background thread and turns JSON strings into objects
 * with one shared Gson instance. runBackThread can show the shared progress dialog first. It then
 * calls ThreadWork.run off the main thread, and on the main thread hides the dialog (unless
 * auto-hide is off) before passing the result to ThreadCallback. The config methods replace or
 * tune that shared dialog, so they change every later call. The three parsing methods differ only
 * in what they return when parsing fails.
 */
package zline.lane;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class LaneHttp {
	private Context context;
	private Gson gson;
	private LaneDialog laneDialog;
	private Dialog progressDialog;
	private boolean progressAutoHide = true;
	private Boolean httpResendEnable = true;
	
	
	public static LaneHttp create(Context context) {
		return new LaneHttp().init(context);
	}
	
	private LaneHttp init(Context context) {
		this.context = context;
		this.gson = new Gson();
		this.laneDialog = LaneDialog.create(context);
		// The default progress dialog is obtained once and hidden straight away, so runBackThread
		// can reuse it with show and hide instead of building a new one per request.
		progressDialog = laneDialog.showProgressDialog();
		progressDialog.hide();
		return this;
	}
	
	/**
	 * 启动后台线程
	 */
	public void runBackThread(final ThreadWork threadWork, final ThreadCallback callback, final boolean progEnable) {
		if (progEnable) {
			progressDialog.show();
		}
		AsyncTask<String, Void, Object> asy = new AsyncTask<String, Void, Object>() {
			@Override
			protected Object doInBackground(String[] params) {
				return threadWork.run();
			}
			@Override
			protected void onPostExecute(Object result) {
				// With progEnable false the dialog is never touched; with auto-hide off it stays
				// visible until dismissHttpProgressDialog is called.
				if (progEnable && progressAutoHide) {
					progressDialog.hide();
				}
				// The callback is optional, and it receives whatever run returned, including null.
				if (callback != null) callback.callback(result);
			}
		};
		asy.execute();
	}
	
	/**
	 * json String to 对象
	 */
	public <T> T httpFormat(String jsonString, Class<T> clazz) {
		T gsonBean = null;
		try {
			// Any parse exception is logged and swallowed, so the caller gets null rather than an
			// exception.
			gsonBean = gson.fromJson(jsonString, clazz);
		} catch (Exception e) {
			LaneLog.showError(e);
		}
		return gsonBean;
	}
	
	/**
	 * json String to List对象
	 */
	public <T> List<T> httpFormatList(String jsonString, TypeToken<List<T>> token) {
		List<T> list = null;
		
		try {
			list = gson.fromJson(jsonString, token.getType());
		} catch (Exception e) {
			LaneLog.showError(e);
		}
		
		// Callers never get null here: "[]" and unparseable input both yield an empty list.
		if (list == null) list = new ArrayList<>();
		return list;
	}
	
	/**
	 * json String to List对象, 解析失败时返回null
	 */
	public <T> List<T> httpFormatListNoCorrect(String jsonString, TypeToken<List<T>> token) {
		List<T> list = null;
		
		try {
			list = gson.fromJson(jsonString, token.getType());
		} catch (Exception e) {
			LaneLog.showError(e);
		}
		
		// Unlike httpFormatList, null is kept, so a caller can tell a failed parse from an empty
		// "[]" result.
		return list;
	}
	
	/**
	 * 隐藏等待框
	 */
	public void dismissHttpProgressDialog() {
		if (progressDialog != null) {
			progressDialog.hide();
		}
	}
	
	/**
	 * 设置Http错误时是否进行重新获取
	 */
	public void configHttpFailedResendEnable(boolean enable) {
		this.httpResendEnable = enable;
	}

	/**
	 * 设置Http请求等待样式
	 */
	public void configHttpProgressDialog(Dialog httpProgDialog) {
		// The old dialog is dismissed before being replaced. onPostExecute reads the field when it
		// runs, so a swap during a running task hides the new dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = httpProgDialog;
	}
	
	/**
	 * 设置Http请求等待样式, 自动隐藏，还是由程序控制
	 */
	public void configHttpProgressDialogAutoHide(boolean progressAutoHide) {
		this.progressAutoHide = progressAutoHide;
	}
	
	/**
	 * 设置Http请求失败是否需要重新发起的弹框样式
	 */
	private Dialog customAlertDialog;
	private View custom_view_resend_sure;
	public void configHttpFailedResendDialog(Dialog customAlertDialog, int sureId, int cancelId) {
		this.customAlertDialog = customAlertDialog;
		custom_view_resend_sure = customAlertDialog.findViewById(sureId);
		View custom_view_resend_cancel = customAlertDialog.findViewById(cancelId);
		custom_view_resend_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hide, not dismiss, so the same dialog can be shown again.
				customAlertDialog.hide();	
			}
		});
	}
	
	/**
	 * http请求的方法体
	 */
	public interface HttpCallback {
		void callback(String train, boolean success);
	}
	
	/**
	 * 后台线程工作类
	 */
	public interface ThreadWork {
		Object run();
	}
	
	/**
	 * 后台线程请求完成后的回调
	 */
	public interface ThreadCallback {
		void callback(Object result);
	}
}
