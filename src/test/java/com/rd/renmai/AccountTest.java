package com.rd.renmai;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Account* tests (login and account jobs and their rules). */
public abstract class AccountTest extends AppTest {

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static List<Account> rows() {
        return DatabaseManager.getInstance().getQueryAll(Account.class);
    }

    /** Waits until every request sent has been answered and its reply handled. */
    protected static void settle() throws Exception {
        final Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started from a, of class c (other starts, e.g. permission requests, skipped). */
    protected static Intent started(Activity a, Class<?> c) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
                return i;
            }
        }
        return null;
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the view showing exactly this text (the app's dialogs build their buttons in code). */
    protected static boolean tapText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
