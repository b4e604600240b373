// A small replacement written for this project of MobTools' MobUIShell (com.mob.tools):
// the activity that hosts a FakeActivity page and forwards key events and permission results to it.
package com.mob.tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class MobUIShell extends Activity {
    static final String EXTRA_PAGE = "com.mob.tools.page";
    private FakeActivity page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = FakeActivity.PAGES.get(getIntent().getStringExtra(EXTRA_PAGE));
        if (page == null) { // the process was restarted and the page object is gone
            finish();
            return;
        }
        page.activity = this;
        page.onCreate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (page != null && page.onKeyEvent(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        page.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (isFinishing())
            FakeActivity.PAGES.remove(getIntent().getStringExtra(EXTRA_PAGE));
        super.onDestroy();
    }
}
