/*
 * Base for the app's screens. onCreate registers the activity with AppManager and sets ctx. It
 * makes the status bar translucent on API 19 and above and tints it with titlecolor. onDestroy
 * unregisters the activity. The class also owns one lazily created progress HUD that subclasses
 * show and close around network calls.
 */
package com.rd.renmai;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.rd.renmai.application.AppManager;
import com.rd.renmai.util.SystemBarTintManager;

public class BaseActivity extends Activity {
    /**
     * Set to this in onCreate, so it is null until a subclass has called super.onCreate.
     */
    public Context ctx;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        ctx = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.titlecolor);
    }

    /**
     * Sets or clears only the translucent-status bit and leaves the other window flags as they
     * are.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    private KProgressHUD kProgressHUD;

    /**
     * Reuses a single HUD instance. Each call restyles it with the new label, makes it
     * non-cancellable and shows it.
     */
    public void showProgressHUD(String showMsg) {
        if (kProgressHUD == null) {
            kProgressHUD = KProgressHUD.create(this);
        }
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.setLabel(showMsg);
        kProgressHUD.setCancellable(false);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setDimAmount(0.5f);
        kProgressHUD.show();
    }

    /**
     * Does nothing when no HUD has ever been shown.
     */
    public void closeProgressHUD() {
        if (kProgressHUD != null) {
            kProgressHUD.dismiss();
        }
    }
}
