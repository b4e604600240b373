package com.rd.renmai;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rd.renmai.entity.UserInfo;

import org.json.JSONArray;
import org.robolectric.Robolectric;

import java.io.File;

/** Helpers of the home and card tests (on top of ToolTest's phone book and list helpers). */
public abstract class CardCase extends ToolTest {

    /** Another user publishes a card "Card"+phone whose QR and avatar are pictures the backend serves; returns the token. */
    static String publishCard(String phone) throws Exception {
        backend.register(phone, "pw");
        String token = backend.login(phone, "pw");
        api("ucard.ashx", "type", "add", "token", token, "name", "Card" + phone, "wx", "wx" + phone, "qrcode", "/show1.png",
                "img", "/show2.png", "sex", "1", "area", "浙江", "city", "杭州", "desc", "desc" + phone);
        return token;
    }

    /** A card's popularity as the recommended list reports it. */
    static int hot(String phone) throws Exception {
        JSONArray a = new JSONArray(api("ucard.ashx", "type", "list_tj"));
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONObject(i).getString("phone").equals(phone)) return a.getJSONObject(i).getInt("hot");
        return -1;
    }

    /** A card as the lists hand it to NewUserInfoActivity (no such card on the backend). */
    static UserInfo card(String phone) {
        UserInfo u = new UserInfo();
        u.setSeqid(99999);
        u.setNick("Card" + phone);
        u.setWxinid("wx" + phone);
        u.setPhone(phone);
        u.setWxinewm("/show1.png");
        u.setHeadimgurl("/show2.png");
        u.setSex("男");
        u.setCity("杭州");
        u.setMydesc("desc" + phone);
        return u;
    }

    static Intent cardIntent(String phone) {
        return new Intent(app(), NewUserInfoActivity.class).putExtra("wxinewm", card(phone));
    }

    /** Starts the app and waits until the home list shows the card of that phone. */
    static NewMainActivity home(String phone) throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> cell(main, "Card" + phone) != null);
        return main;
    }

    /** The home list's cell (left or right of a row, as the list draws it) showing that name. */
    static View cell(Activity main, String name) {
        ListView lv = (ListView) main.findViewById(R.id.lv_oranList);
        ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        for (int r = 0; r < a.getCount(); r++) {
            View row = a.getView(r, null, lv);
            for (int id : new int[]{R.id.ll_1, R.id.ll_2})
                if (row.findViewById(id).getTag() != null && texts(row.findViewById(id)).contains(name)) return row.findViewById(id);
        }
        return null;
    }

    static File[] gallery() {
        File[] f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        return f == null ? new File[0] : f;
    }
}
