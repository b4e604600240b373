package com.rd.renmai;

import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;

import java.lang.reflect.Field;

/** Helpers of the Publish and Bean tests: users with beans and a card, a login that has run out. */
public abstract class BeanBase extends AppTest {

    /** A logged-in user with gold beans (on the backend and in the Account row as the info refresh leaves it), maybe with a card. */
    static Account user(String phone, int points, boolean card) throws Exception {
        Account a = loggedIn(phone);
        backend.setPoints(phone, points);
        a.setJifen(points);
        DatabaseManager.getInstance().update(a);
        if (card) {
            api("ucard.ashx", "type", "add", "token", a.getToken(), "name", "N" + phone, "wx", "wx" + phone,
                    "img", "/upload/i.png", "qrcode", "/upload/q.png", "sex", "1", "desc", "hi", "area", "河北", "city", "保定");
        }
        return a;
    }


    /** Runs the step with the backend out of reach (the proxy at a closed port) until its requests end. */
    void offline(Step step) throws Exception {
        offline(true);
        step.run();
        settle();
        offline(false);
    }

    interface Step {
        void run() throws Exception;
    }

    /** A field of a screen, read to know when a reply has been taken in. */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
