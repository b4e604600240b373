package com.rd.renmai;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rd.renmai.application.AppManager;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend replacement for the whole run, reached as the HTTP proxy the
 * way the README's start does, and a fresh local store for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000000));

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            String port = System.getProperty("backend.port");
            backend = port == null ? Backend.start(0) : null;
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port == null ? String.valueOf(backend.port()) : port);
        }
    }

    /** The singletons outlive Robolectric's per-test application: start each test without them. */
    @Before
    public void resetSingletons() throws Exception {
        Field db = DatabaseManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        AppManager.getAppManager().finishAllActivity();
    }

    /** A phone number no other test uses. */
    protected static String newPhone() {
        return String.valueOf(13000000000L + phones.incrementAndGet() % 1000000000L);
    }

    /** Registers a user on the backend and stores its logged-in Account as LoginActivity does. */
    protected static Account loggedIn(String phone) {
        backend.register(phone, "pw123");
        Account account = new Account();
        account.setToken(backend.login(phone, "pw123"));
        account.setPhone(phone);
        account.setPwd("pw123");
        DatabaseManager.getInstance().insert(account);
        return account;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** All texts shown in a view tree, one per line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
