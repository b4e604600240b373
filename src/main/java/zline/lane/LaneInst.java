/*
 * Implements LaneBase by forwarding every call either to static LaneLog methods or to three
 * helpers built for one Context: LaneDialog for toasts and alerts, LaneHttp for background work
 * and JSON parsing, and LaneCtxFun for unit, screen, preference and keyboard helpers. The class
 * keeps no state of its own beyond those helper references, so behaviour and failure cases are
 * those of the helpers.
 */
package zline.lane;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zline.base.DialogCallback;

public class LaneInst implements LaneBase {
	Context context;
	LaneDialog laneDialog;
	LaneHttp laneHttp;
	LaneCtxFun laneCtxFun;
	
	/**
	 * The helpers are built eagerly. LaneHttp.create makes its own LaneDialog and progress dialog,
	 * so the laneDialog field here and the dialog used for background work are separate objects.
	 */
	public LaneInst (Context context) {
		this.context = context;
		laneDialog = LaneDialog.create(context);
		laneHttp = LaneHttp.create(context);
		laneCtxFun = LaneCtxFun.instance(context);
	}
	
	@Override
	public void showLog(Object flag, Object text) {
		// Logging needs no Context, so these methods go straight to the static LaneLog methods.
		LaneLog.showLog(flag, text);
	}
	
	@Override
	public void showLog(Object text) {
		LaneLog.showLog(text);
	}
	
	@Override
	public void showError(Throwable e) {
		LaneLog.showError(e);
	}
	
	@Override
	public void showText(Object text) {
		laneDialog.showText(text);
	}
	
	@Override
	public void showTextLong(Object text) {
		laneDialog.showTextLong(text);
	}
	
	@Override
	public void showAlertDialog(String message) {
		laneDialog.showAlertDialog(message);
	}
	
	@Override
	public void showAlertDialog(String message,
			DialogCallback positiveCallback) {
		laneDialog.showAlertDialog(message, positiveCallback);
	}
	
	@Override
	public void showAlertDialog(String message, String positive,
			DialogCallback positiveCallback) {
		laneDialog.showAlertDialog(message, positive, positiveCallback);
	}
	
	@Override
	public void showAlertDialog(String message, String positive,
			String negative, DialogCallback positiveCallback) {
		laneDialog.showAlertDialog(message, positive, negative, positiveCallback);
	}
	
	@Override
	public void showAlertDialog(String message, String positive,
			String negative, DialogCallback positiveCallback,
			DialogCallback negativeCallback) {
		laneDialog.showAlertDialog(message, positive, negative, positiveCallback, negativeCallback);
	}
	
	@Override
	public ProgressDialog showProgressDialog() {
		// This dialog comes from this class's laneDialog, not from laneHttp.
		// dismissHttpProgressDialog therefore does not hide it, and the caller must hide it.
		return laneDialog.showProgressDialog();
	}
	
	@Override
	public ProgressDialog showProgressDialog(String message) {
		return laneDialog.showProgressDialog(message);
	}
	
	@Override
	public void httpNoParams(LaneHttp.ThreadWork threadWork, LaneHttp.ThreadCallback callback,
			boolean progEnable) {
		// No parameters reach the task. The ThreadWork must carry its own inputs, and its result
		// goes to the callback on the main thread.
		laneHttp.runBackThread(threadWork, callback, progEnable);
	}
	
	@Override
	public <T> T httpFormat(String jsonString, Class<T> clazz) {
		return laneHttp.httpFormat(jsonString, clazz);
	}
	
	@Override
	public <T> List<T> httpFormatList(String jsonString,
			TypeToken<List<T>> token) {
		return laneHttp.httpFormatList(jsonString, token);
	}
	
	@Override
	public <T> List<T> httpFormatListNoCorrect(String jsonString,
			TypeToken<List<T>> token) {
		// Returns null on a failed parse, while httpFormatList returns an empty list, so pick the
		// variant based on whether failure must be detectable.
		return laneHttp.httpFormatListNoCorrect(jsonString, token);
	}
	
	@Override
	public void configHttpFailedResendEnable(boolean enable) {
		laneHttp.configHttpFailedResendEnable(enable);
	}
	
	@Override
	public void configHttpProgressDialog(Dialog httpProgDialog) {
		// Replaces the dialog that runBackThread shows for every later call and dismisses the
		// previous one.
		laneHttp.configHttpProgressDialog(httpProgDialog);
	}
	
	@Override
	public void configHttpFailedResendDialog(Dialog customAlertDialog,
			int sureId, int cancelId) {
		laneHttp.configHttpFailedResendDialog(customAlertDialog, sureId, cancelId);
	}
	
	@Override
	public void configHttpProgressDialogAutoHide(boolean progressAutoHide) {
		// Passing false means each caller that enables the progress dialog must later call
		// dismissHttpProgressDialog itself.
		laneHttp.configHttpProgressDialogAutoHide(progressAutoHide);
	}
	
	@Override
	public void dismissHttpProgressDialog() {
		laneHttp.dismissHttpProgressDialog();
	}
	
	@Override
	public int getPxs(int dps) {
		return laneCtxFun.getPxs(dps);
	}
	
	@Override
	public int getDps(int pxs) {
		return laneCtxFun.getDps(pxs);
	}
	
	@Override
	public SharedPreferences getPrefs() {
		return laneCtxFun.getPrefs();
	}
	
	@Override
	public SharedPreferences.Editor getEditor() {
		return laneCtxFun.getEditor();
	}
	
	@Override
	public int getScreenWidth() {
		return laneCtxFun.getScreenWidth();
	}
	
	@Override
	public int getScreenHeight() {
		return laneCtxFun.getScreenHeight();
	}
	
	@Override
	public boolean isSdSupport() {
		// This looks up the helper through LaneCtxFun.instance(context) instead of using the
		// laneCtxFun field that every other method here uses.
		return LaneCtxFun.instance(context).isSdSupport();
	}
	
	@Override
	public void hideSoftKeyboard() {
		laneCtxFun.hideSoftKeyboard();
	}
	
	@Override
	public void viewResetSizeByWidth(View view, int width, int height) {
		laneCtxFun.viewResetSizeByWidth(view, width, height);
	}
	
	@Override
	public void viewResetSizeByWidth(View view) {
		laneCtxFun.viewResetSizeByWidth(view);
	}
}
