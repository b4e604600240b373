/*
 * A lazily created single instance wraps one SQLite file. Every public method is synchronized on
 * it, and each access goes through db(), which creates the class's table if it is missing, so
 * there is no schema up front and onCreate and onUpgrade do nothing. update and deleteList find
 * their rows by scanning the whole table, so an equals that matches several rows affects all of
 * them. Serialisation errors come out as RuntimeException.
 */
package com.rd.renmai.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rd.renmai.application.MyApplication;
import com.rd.renmai.entity.Account;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps Serializable objects in SQLite: one table per class (its simple name), one row per object
 * (id + the Java-serialised object as a BLOB). A row matches an object when its bytes are the
 * object's bytes or the stored object equals it. The Account table is kept to one row.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private final SQLiteOpenHelper helper;

    private DatabaseManager() {
        // The helper takes its Context from MyApplication, so the first getInstance call must come
        // after Application.onCreate has set it.
        helper = new SQLiteOpenHelper(MyApplication.getInstance(), "renmai.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    private SQLiteDatabase db(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The table is named by the simple class name, so two classes with the same simple name in
        // different packages would share one table.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + " (id INTEGER PRIMARY KEY, data BLOB)");
        return db;
    }

    /** A new list on every call, with new copies of the stored objects, in insertion order. */
    public synchronized <T> List<T> getQueryAll(Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        Cursor c = db(clazz).rawQuery("SELECT data FROM " + clazz.getSimpleName() + " ORDER BY id", null);
        while (c.moveToNext()) {
            list.add(clazz.cast(read(c.getBlob(0))));
        }
        c.close();
        return list;
    }

    public synchronized void insert(Object entity) {
        ContentValues values = new ContentValues();
        values.put("data", write(entity));
        // insert never checks for duplicates; inserting an equal object twice gives two rows, and
        // later update or deleteList calls match both.
        db(entity.getClass()).insert(entity.getClass().getSimpleName(), null, values);
    }

    public synchronized <T> void insertAll(List<T> entities) {
        for (T entity : entities) {
            insert(entity);
        }
    }

    /** An Account replaces the whole (one-row) table, because callers may hold an outdated copy. */
    public synchronized void update(Object entity) {
        if (entity instanceof Account) {
            // Deleting every row before the insert leaves the table holding just the account
            // passed, whatever it held before.
            db(Account.class).delete("Account", null, null);
            insert(entity);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("data", write(entity));
        // If no row matches, nothing is written; update never inserts.
        for (long id : matchingIds(entity)) {
            db(entity.getClass()).update(entity.getClass().getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    public synchronized <T> void deleteList(List<T> entities) {
        for (T entity : entities) {
            for (long id : matchingIds(entity)) {
                db(entity.getClass()).delete(entity.getClass().getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
            }
        }
    }

    private List<Long> matchingIds(Object entity) {
        List<Long> ids = new ArrayList<Long>();
        byte[] bytes = write(entity);
        Cursor c = db(entity.getClass()).rawQuery("SELECT id, data FROM " + entity.getClass().getSimpleName(), null);
        while (c.moveToNext()) {
            byte[] data = c.getBlob(1);
            // Equal bytes short-circuit the test; for any other row, the stored object is
            // deserialised and compared with equals. For UserInfo that means a row matches when
            // its seqid and card kind match.
            if (Arrays.equals(data, bytes) || entity.equals(read(data))) {
                ids.add(c.getLong(0));
            }
        }
        c.close();
        return ids;
    }

    private static byte[] write(Object entity) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(entity);
            // Closing flushes the stream's buffer into bos; without it, toByteArray could return
            // incomplete bytes.
            out.close();
            return bos.toByteArray();
        } catch (Exception e) {
            // An object that is not Serializable ends up here, wrapped as a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    private static Object read(byte[] data) {
        try {
            return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
