package zline.lane;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zline.base.DialogCallback;

/**
 * LaneHandle核心组件
 */
public interface LaneBase {
	/** 获取屏幕宽度（必须先生成screen） */
	int getScreenWidth();

	/** 获取屏幕高度（必须先生成screen） */
	int getScreenHeight();

	/**
	 * 将px值转换为dip或dp值
	 */
	int getDps(int pxValue);

	/**
	 * 将dip或dp值转换为px值
	 */
	int getPxs(int dipValue);

	/** 获取SharedPrefrences文件对象 */
	SharedPreferences getPrefs();

	/** 获取SharedPrefrences编辑模式 */
	SharedPreferences.Editor getEditor();

	/** 判断SD是否可用 */
	boolean isSdSupport();

	/** 打印Logcat（无参数） */
	void showLog(Object text);

	/** 打印Logcat（带标签） */
	void showLog(Object tag, Object value);

	/** 打印Logcat（异常信息） */
	void showError(Throwable e);

	/** 打印Toast短信息 */
	void showText(Object text);

	/** 打印Toast长信息 */
	void showTextLong(Object text);

	/** 关闭软键盘 */
	void hideSoftKeyboard();

	/** 显示AlertDialog（内容、确认按钮、取消按钮和确认回调） */
	void showAlertDialog(String message, String positive, String negative, DialogCallback positiveCallback);

	/** 显示AlertDialog（内容、确认按钮和确认回调） */
	void showAlertDialog(String message, String positive, DialogCallback positiveCallback);

	/** 显示AlertDialog（内容和回调） */
	void showAlertDialog(String message, DialogCallback positiveCallback);

	/** 显示AlertDialog（内容） */
	void showAlertDialog(String message);

	/** 显示AlertDialog（内容、确认按钮、取消按钮及确认和取消回调） */
	void showAlertDialog(String message, String positive, String negative, DialogCallback positiveCallback, DialogCallback negativeCallback);

	/** HTTP请求无参数，封装了默认onPreGo方法 */
	void httpNoParams(LaneHttp.ThreadWork threadWork, LaneHttp.ThreadCallback callback, boolean progEnable);

	/** HTTP返回的JSON解析为对象 */
	<T> T httpFormat(String jsonString, Class<T> clazz);

	/** HTTP返回的JSON解析为列表 */
	<T> List<T> httpFormatList(String jsonString, TypeToken<List<T>> token);

	/** 不矫正的HTTP返回的JSON解析为列表 */
	<T> List<T> httpFormatListNoCorrect(String jsonString, TypeToken<List<T>> token);

	/** HTTP配置请求失败是否自动弹出重发对话框 */
	void configHttpFailedResendEnable(boolean enable);

	/** HTTP配置请求失败自动弹出的重发对话框 */
	void configHttpFailedResendDialog(Dialog customAlertDialog, int sureId, int cancelId);

	/** HTTP配置请求的加载对话框 */
	void configHttpProgressDialog(Dialog dialog);

	/** HTTP配置请求加载对话框是否自动关闭，为FALSE后调用dismissHttpProgressDialog关闭，可用于多线程 */
	void configHttpProgressDialogAutoHide(boolean progressAutoHide);

	/** 强制关闭HTTP请求的加载对话框 */
	void dismissHttpProgressDialog();

	/** 快捷显示加载框*/
	ProgressDialog showProgressDialog();

	/** 快捷显示加载框*/
	ProgressDialog showProgressDialog(String text);

	/** 基于屏幕宽度的尺寸重设 */
	void viewResetSizeByWidth(View view);

	/** 基于屏幕宽度的尺寸重设 */
	void viewResetSizeByWidth(View view, int width, int height);
}
