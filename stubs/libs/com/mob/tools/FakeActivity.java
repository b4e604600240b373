// A small replacement written for this project of MobTools' FakeActivity (com.mob.tools):
// a page object shown inside the host activity MobUIShell, which sets `activity` and calls onCreate().
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.UUID;

public class FakeActivity {
    /** Pages waiting for or shown by a MobUIShell, keyed by the intent extra MobUIShell.EXTRA_PAGE. */
    static final HashMap<String, FakeActivity> PAGES = new HashMap<>();

    protected Activity activity;

    public void onCreate() {
    }

    public void show(Context context, Intent intent) {
        Intent i = intent == null ? new Intent() : new Intent(intent);
        i.setClass(context, MobUIShell.class);
        String key = UUID.randomUUID().toString();
        PAGES.put(key, this);
        i.putExtra(MobUIShell.EXTRA_PAGE, key);
        if (!(context instanceof Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public View findViewById(int id) {
        return activity.findViewById(id);
    }

    /** The root of the layout the page set with activity.setContentView. */
    public View getContentView() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public void finish() {
        activity.finish();
    }

    /** Key events of the host; returning false lets the host handle the event as well. */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23)
            activity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
