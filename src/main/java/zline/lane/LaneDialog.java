/*
 * Wraps one Context for toasts, alert dialogs and progress dialogs. create stores the context, and
 * each method builds and shows its UI on it at once. The showAlertDialog overloads all end in the
 * five-argument form, filling in "确定" as the default button text and null for anything they omit.
 */
package zline.lane;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.rd.renmai.util.ToastUtils;

import zline.base.DialogCallback;

/**
 * Toasts and dialogs of the lane package. showAlertDialog follows LaneInst's argument order:
 * (message, positive button text, negative button text, positive callback, negative callback).
 */
public class LaneDialog {
	private Context context;

	public static LaneDialog create(Context context) {
		LaneDialog dialog = new LaneDialog();
		dialog.context = context;
		return dialog;
	}

	public void showText(Object text) {
		ToastUtils.show(context, String.valueOf(text));
	}

	public void showTextLong(Object text) {
		Toast.makeText(context, String.valueOf(text), Toast.LENGTH_LONG).show();
	}

	public void showAlertDialog(String message) {
		showAlertDialog(message, "确定", null, null, null);
	}

	public void showAlertDialog(String message, DialogCallback positiveCallback) {
		showAlertDialog(message, "确定", null, positiveCallback, null);
	}

	public void showAlertDialog(String message, String positive, DialogCallback positiveCallback) {
		showAlertDialog(message, positive, null, positiveCallback, null);
	}

	public void showAlertDialog(String message, String positive, String negative, DialogCallback positiveCallback) {
		showAlertDialog(message, positive, negative, positiveCallback, null);
	}

	public void showAlertDialog(String message, String positive, String negative,
			DialogCallback positiveCallback, DialogCallback negativeCallback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(positive, listener(positiveCallback));
		// Without negative text only the positive button is added, and a negative callback passed
		// with null text is ignored.
		if (negative != null) {
			builder.setNegativeButton(negative, listener(negativeCallback));
		}
		builder.show();
	}

	/**
	 * A null callback yields a listener that does nothing, so that button just closes the dialog.
	 */
	private static DialogInterface.OnClickListener listener(final DialogCallback callback) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) callback.callback();
			}
		};
	}

	public ProgressDialog showProgressDialog() {
		return showProgressDialog("加载中...");
	}

	/**
	 * The dialog is returned so the caller can dismiss it; nothing in this class closes it.
	 */
	public ProgressDialog showProgressDialog(String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.show();
		return dialog;
	}
}
