package com.rd.renmai;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the tool and group tests: a phone book, cards on the backend, dialogs and list rows. */
public abstract class ToolTest extends AppTest {
    protected static final String APP = "人脉互粉";

    /** A minimal phone book: raw contacts with their name and phone rows, as the contacts provider keeps them. */
    public static class Contacts extends ContentProvider {
        private final Map<Long, Map<String, String>> people = new LinkedHashMap<>();
        private long next;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues v) {
            if (uri.getPath().startsWith("/raw_contacts")) {
                people.put(++next, new HashMap<String, String>());
                return ContentUris.withAppendedId(uri, next);
            }
            people.get(v.getAsLong("raw_contact_id")).put(v.getAsString("mimetype"), v.getAsString("data1"));
            return uri;
        }

        /** Contacts: _id, display_name, name_raw_contact_id and the phone number (data1). */
        @Override
        public synchronized Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "name_raw_contact_id", "data1"});
            for (Map.Entry<Long, Map<String, String>> e : people.entrySet()) {
                c.addRow(new Object[]{e.getKey(), e.getValue().get("vnd.android.cursor.item/name"), e.getKey(),
                        e.getValue().get("vnd.android.cursor.item/phone_v2")});
            }
            return c;
        }

        @Override
        public synchronized int delete(Uri uri, String s, String[] a) {
            return people.remove(a != null ? Long.parseLong(a[0]) : ContentUris.parseId(uri)) == null ? 0 : 1;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void phoneBookProvider() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** Waits, without running the main thread, until something (e.g. a reply) is queued for it. */
    protected static void queued() throws Exception {
        for (long end = System.currentTimeMillis() + 15000; shadowOf(Looper.getMainLooper()).isIdle()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
    }

    /** Name -> number of every contact, read through the content resolver. */
    protected static Map<String, String> phoneBook() {
        Map<String, String> book = new LinkedHashMap<>();
        Cursor c = app().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (c.moveToNext()) {
            book.put(c.getString(1), c.getString(3));
        }
        c.close();
        return book;
    }

    protected static void addContact(String name) {
        Uri raw = app().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", ContentUris.parseId(raw));
        v.put("mimetype", "vnd.android.cursor.item/name");
        v.put("data1", name);
        app().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
    }

    /** A logged-in user of this level, on the backend and in the Account row (as after the info refresh). */
    protected static Account member(int level) {
        String phone = newPhone();
        Account account = loggedIn(phone);
        backend.setLevel(phone, level);
        account.setLevel(level);
        DatabaseManager.getInstance().update(account);
        return account;
    }

    /** A new user of this level publishes a card ("ucard.ashx") or a group card ("gcard.ashx"); returns the phone. */
    protected static String publish(String file, String city, String name, int level) throws Exception {
        String phone = newPhone();
        backend.register(phone, "pw");
        backend.setLevel(phone, level);
        api(file, "type", "add", "token", backend.login(phone, "pw"), "name", name, "area", "河北", "city", city,
                "desc", "介绍" + name, "wx", "wx" + phone, "img", "/upload/i.jpg", "qrcode", "/upload/q.jpg");
        return phone;
    }

    /** Whether any showing dialog (e.g. a progress HUD) shows this text. */
    protected static boolean showing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The first view of this type in a view tree. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Number of data rows of a list (footer excluded). */
    protected static int size(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The texts of every data row of a list as the adapter draws them (footer excluded). */
    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0, n = size(list); i < n; i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** Taps the first row showing this text. */
    protected static void tapRow(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows);
    }

    /** The last activity started from the app (earlier ones are skipped). */
    protected static Intent lastStarted(Activity activity) {
        Intent last = null;
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }
}
