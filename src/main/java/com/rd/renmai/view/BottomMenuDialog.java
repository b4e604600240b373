/*
 * Builds a bottom menu dialog in code. Builder collects a title and menu entries with their click
 * listeners in two parallel lists, and create lays them out as centred white rows in a vertical
 * LinearLayout pinned to the bottom at full width. The root is light grey, so each row's top
 * margin shows as a grey gap between rows. The dialog uses the CustomDialog style.
 */
package com.rd.renmai.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.renmai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单: a title, one row per menu entry and a 取消 row, at the bottom of the screen. The menu
 * listeners dismiss the dialog themselves.
 */
public class BottomMenuDialog extends Dialog {

	public BottomMenuDialog(Context context) {
		super(context, R.style.CustomDialog);
	}

	public static class Builder {
		private Context context;
		private String title;
		/**
		 * names and listeners grow together in addMenu, so index i of one always matches index i
		 * of the other.
		 */
		private List<String> names = new ArrayList<String>();
		private List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder addMenu(String text, View.OnClickListener listener) {
			names.add(text);
			listeners.add(listener);
			return this;
		}

		public BottomMenuDialog create() {
			final BottomMenuDialog dialog = new BottomMenuDialog(context);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundColor(0xFFEEEEEE);
			// The title row has no listener and no gap above it; if no title was set it still
			// appears, empty.
			root.addView(row(title, 0xFF999999, null, 0));
			for (int i = 0; i < names.size(); i++) {
				// Menu rows get a 1 dp gap, which reads as a thin divider line.
				root.addView(row(names.get(i), Color.BLACK, listeners.get(i), 1));
			}
			root.addView(row("取消", Color.BLACK, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}, 8));
			dialog.setContentView(root);
			Window window = dialog.getWindow();
			// Gravity and size are set on the window after the content, so it sits at the bottom
			// at full width and wraps its height.
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			return dialog;
		}

		/**
		 * A white row; the grey gap of marginTop dp above it separates the rows.
		 */
		private TextView row(String text, int color, View.OnClickListener listener, int marginTop) {
			// Density is cut to a whole number, so on a 1.5 density screen dp is 1 and the 14 dp
			// padding becomes 14 pixels.
			int dp = (int) context.getResources().getDisplayMetrics().density;
			TextView tv = new TextView(context);
			tv.setText(text);
			tv.setTextColor(color);
			tv.setTextSize(16);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundColor(Color.WHITE);
			tv.setPadding(0, 14 * dp, 0, 14 * dp);
			// The title row passes null, so tapping it does nothing.
			tv.setOnClickListener(listener);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = marginTop * dp;
			tv.setLayoutParams(lp);
			return tv;
		}
	}
}
