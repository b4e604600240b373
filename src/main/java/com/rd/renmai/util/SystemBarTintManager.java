package com.rd.renmai.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the status bar of an activity whose window has FLAG_TRANSLUCENT_STATUS: a view the
 * height of the status bar is added to the top of the decor view. Without that flag it does nothing.
 */
public class SystemBarTintManager {
    private final Activity activity;
    private View statusBarView;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        int flags = activity.getWindow().getAttributes().flags;
        if (enabled && statusBarView == null && (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            statusBarView = new View(activity);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
        if (statusBarView != null) {
            statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintResource(int colorRes) {
        if (statusBarView != null) {
            statusBarView.setBackgroundResource(colorRes);
        }
    }
}
