/*
 * An AlertDialog whose layout is built in code in onCreate from fields set beforehand: title,
 * message, which buttons to show, their labels and the confirm listener. The setters only store
 * values, so they take effect only if called before the dialog is first shown; changes after
 * onCreate do not reach the views built there. Buttons are right-aligned, cancel left of confirm.
 */
package com.rd.renmai.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.renmai.R;

/**
 * 提示对话框: title, message and up to two buttons. args[0] shows the confirm button, args[1]
 * the cancel button. The confirm listener dismisses the dialog itself; cancel just dismisses.
 */
public class IcPropmtDialog extends AlertDialog {
	private CharSequence title = "提示";
	private CharSequence message;
	/**
	 * Index 0 shows the confirm button, index 1 the cancel button; both are shown by default.
	 */
	private boolean[] args = {true, true};
	/**
	 * Labels use the same indexes as args: 0 for confirm, 1 for cancel.
	 */
	private String[] btnNames = {"确定", "取消"};
	private View.OnClickListener onClickListener;

	public IcPropmtDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context ctx = getContext();
		// Density is cut to a whole number: on a 2.75 density screen dp is 2, so the 280 dp
		// minimum width becomes 560 pixels.
		int dp = (int) ctx.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setMinimumWidth(280 * dp);
		root.setPadding(20 * dp, 16 * dp, 20 * dp, 8 * dp);
		TextView tvTitle = new TextView(ctx);
		tvTitle.setText(title);
		tvTitle.setTextSize(18);
		tvTitle.setTextColor(Color.BLACK);
		root.addView(tvTitle);
		TextView tvMsg = new TextView(ctx);
		tvMsg.setText(message);
		tvMsg.setTextSize(15);
		tvMsg.setTextColor(Color.BLACK);
		tvMsg.setPadding(0, 12 * dp, 0, 12 * dp);
		root.addView(tvMsg);
		LinearLayout btns = new LinearLayout(ctx);
		btns.setGravity(Gravity.END);
		root.addView(btns);
		// Cancel is added first so that, with the row aligned to the end, it sits to the left of
		// confirm.
		if (args[1]) {
			btns.addView(button(btnNames[1], new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			}));
		}
		if (args[0]) {
			// With no listener set, the confirm button does nothing when tapped and the dialog
			// stays open.
			btns.addView(button(btnNames[0], onClickListener));
		}
		setContentView(root);
	}

	private TextView button(String name, View.OnClickListener listener) {
		int dp = (int) getContext().getResources().getDisplayMetrics().density;
		TextView btn = new TextView(getContext());
		btn.setText(name);
		btn.setTextSize(16);
		btn.setTextColor(getContext().getResources().getColor(R.color.appcolor));
		btn.setPadding(16 * dp, 10 * dp, 16 * dp, 10 * dp);
		btn.setOnClickListener(listener);
		return btn;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// The field is what onCreate puts in the title view, defaulting to 提示.
		this.title = title;
	}

	@Override
	public void setMessage(CharSequence message) {
		super.setMessage(message);
		// Stored for onCreate; with no message set the message view is empty but still padded.
		this.message = message;
	}

	public void setArgs(boolean[] args) {
		// The array is kept as passed, and onCreate reads indexes 0 and 1, so it needs at least
		// two entries; setBtnNames has the same need.
		this.args = args;
	}

	public void setBtnNames(String[] btnNames) {
		this.btnNames = btnNames;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
}
