package com.rd.renmai;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.renmai.application.AppManager;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import okhttp3.Dispatcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend replacement for the whole run, reached as the HTTP proxy the
 * way the README's start does, a fresh local store for every test, and the helpers all tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000000));
    /** The threads running before the test: the app's threads it starts are the others. */
    private final Set<Thread> before = Thread.getAllStackTraces().keySet();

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

    /**
     * Waits until the requests and tasks the test has started (OkHttp calls, AsyncTasks, the app's own
     * threads; a sleeping one is a timer, e.g. the directory's countdown) are done and their replies
     * handled, so that none lands in the next test.
     */
    @After
    public void settle() throws Exception {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() + tasks.getActiveCount() == 0
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> !before.contains(t)
                        && t.getName().startsWith("Thread-") && t.getState() != Thread.State.TIMED_WAITING)
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static String proxyPort;

    /** Points the HTTP proxy at a closed port (the backend out of reach), or back at the backend. */
    protected static void offline(boolean off) throws Exception {
        proxyPort = proxyPort == null ? System.getProperty("http.proxyPort") : proxyPort;
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", off ? String.valueOf(closed.getLocalPort()) : proxyPort);
        OkHttpUtils.getInstance().getOkHttpClient().connectionPool().evictAll();
    }

    @After
    public void online() throws Exception {
        offline(false);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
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

    /** The stored Account rows; the first is the logged-in user. */
    protected static List<Account> accounts() {
        return DatabaseManager.getInstance().getQueryAll(Account.class);
    }

    protected static Account account() {
        return accounts().get(0);
    }

    /** Puts a token the backend has already let expire into the Account row (as when the login has aged). */
    protected static Account expire() {
        Account a = account();
        backend.setTokenSeconds(-60);
        a.setToken(backend.login(a.getPhone(), a.getPwd()));
        backend.setTokenSeconds(1800);
        DatabaseManager.getInstance().update(a);
        return a;
    }

    /** Calls the backend through the proxy as another client: {@code api("gcard.ashx", "type", "list")}. */
    protected static String api(String file, String... kv) throws Exception {
        StringBuilder url = new StringBuilder("http://api.example/ashx/app/" + file + "?");
        for (int i = 0; i < kv.length; i += 2) {
            url.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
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

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view showing exactly this text in the latest dialog (the app's dialogs build their buttons in code). */
    protected static void tap(String text) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, v);
        click(v);
    }

    protected static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Texts of the latest dialog while it is showing. */
    protected static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The next activity started from a, of class c (other starts, e.g. the first-run guide, skipped); null if none. */
    protected static Intent started(Activity a, Class<?> c) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
                return i;
            }
        }
        return null;
    }
}
