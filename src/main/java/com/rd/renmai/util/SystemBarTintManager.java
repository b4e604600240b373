package com.rd.renmai.util;

import android.app.Activity;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the status bar of an activity whose window has FLAG_TRANSLUCENT_STATUS: a view the
 * height of the window's top inset is added to the top of the decor view. Without that flag it
 * does nothing.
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
            statusBarView = new View(activity);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(statusBarView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
            // As high as the top inset the window gives, which fitsSystemWindows layouts leave free.
            ViewCompat.setOnApplyWindowInsetsListener(decor, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    statusBarView.getLayoutParams().height = insets.getSystemWindowInsetTop();
                    statusBarView.requestLayout();
                    return ViewCompat.onApplyWindowInsets(v, insets);
                }
            });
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
