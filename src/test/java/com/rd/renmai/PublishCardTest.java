/*
 * Tests PublishActivity, the form for one's own card, together with its gender chooser in
 * MobUIShell. Each test first creates a user, then opens the form with publish, which waits until
 * the card loaded from the backend has filled the nickname. Results are checked through the
 * backend's ucard.ashx replies, myCard reading the current user's card. Image picking goes through
 * the Album content provider, registered under the media authority, which answers every query with
 * one _data column holding the path of a prepared file. Some tests call expire first, so the form
 * has to log in again.
 */
package com.rd.renmai;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mob.tools.MobUIShell;
import com.rd.renmai.util.reqData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29 publish/edit my card, J30 upload an image, J31 set my gender. */
public class PublishCardTest extends BeanBase {

    /** The album: one picked image whose file is {@link #path}. */
    public static class Album extends ContentProvider {
        /**
         * Static, so the test can set it before the provider is registered; query returns it for
         * any URI, and the form reads that file as the picked image.
         */
        static String path;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // _data is the media store's file-path column, the one the picked URI is resolved
            // through.
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{path});
            return c;
        }
        /**
         * The other operations are stubs returning null or 0.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private PublishActivity publish(Intent intent) throws Exception {
        final PublishActivity p = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        // The tests edit fields only after the card's load has filled the nickname.
        waitFor(() -> ((EditText) p.findViewById(R.id.edit_nickname)).length() > 0);
        return p;
    }

    private static JSONObject myCard() throws Exception {
        // The first item of the info reply for the current account's token is that user's card.
        return new JSONObject(api("ucard.ashx", "type", "info", "token", account().getToken())).getJSONArray("item").getJSONObject(0);
    }

    @Test
    public void editedCardAppearsInOthersList() throws Exception {
        String phone = newPhone();
        user(phone, 0, true);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        click(main.findViewById(R.id.txt_me));
        main.findViewById(R.id.ll_publish).performClick();
        // The form is reached as from the Me tab, via txt_me and then ll_publish, and is built
        // from the intent that click started.
        final PublishActivity p = publish(started(main, PublishActivity.class));
        ((EditText) p.findViewById(R.id.edit_nickname)).setText("新名片" + phone);
        ((EditText) p.findViewById(R.id.edit_desc)).setText("互粉互赞");
        p.findViewById(R.id.btn_publish).performClick();
        waitFor(p::isFinishing);
        assertEquals("名片已保存", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        String others = api("ucard.ashx", "type", "list", "i", "1");
        // The list reply must hold the new name and desc next to the fields the form kept from the
        // loaded card: image, QR code, WeChat id, gender, province and city.
        assertTrue(others, others.contains("\"name\":\"新名片" + phone + "\",\"img\":\"/upload/i.png\",\"qrcode\":\"/upload/q.png\",\"wx\":\"wx" + phone
                + "\",\"sex\":\"男\",\"area\":\"河北\",\"city\":\"保定\",\"desc\":\"互粉互赞\""));
    }

    @Test
    public void publishWithoutWechatIdIsRefused() throws Exception {
        String phone = newPhone();
        user(phone, 0, true);
        PublishActivity p = publish(null);
        ((EditText) p.findViewById(R.id.edit_wx)).setText("");
        p.findViewById(R.id.btn_publish).performClick();
        assertEquals("请输入微信号！", toast());
        // The refused publish leaves the stored WeChat id as wx plus the phone.
        assertEquals("wx" + phone, myCard().getString("wx"));
    }

    @Test
    public void uploadedQrCodeIsStoredAndPublished() throws Exception {
        user(newPhone(), 0, true);
        File f = new File(app().getCacheDir(), "qr.png");
        FileOutputStream out = new FileOutputStream(f);
        // The file holds known bytes so the stored upload can be compared with them later.
        out.write("my-qr-code-image".getBytes("UTF-8"));
        out.close();
        Album.path = f.getAbsolutePath();
        Robolectric.setupContentProvider(Album.class, "media");
        final PublishActivity p = publish(null);
        p.findViewById(R.id.iv_qrcode).performClick();
        tap("从相册选择");
        Intent pick = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked URI has the media authority, so the Album provider resolves it; the provider
        // ignores the id 7.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // qrcode is a private field of the activity read by reflection; it takes the uploaded
        // path, containing uqrcode, once the upload has ended.
        waitFor(() -> String.valueOf(field(p, "qrcode")).contains("uqrcode"));
        p.findViewById(R.id.btn_publish).performClick();
        waitFor(p::isFinishing);
        String path = myCard().getString("qrcode");
        assertTrue(path, path.matches("/upload/uqrcode_\\d+\\.png"));
        // The stored file is fetched from the server and must hold the same bytes that were
        // written.
        assertEquals("my-qr-code-image", reqData.getUrlContent("http://app.example" + path, 10000));
    }

    /** An avatar upload still running when the QR code is tapped is kept as the avatar. */
    @Test
    public void uploadKeepsTheImageItWasStartedFor() throws Exception {
        user(newPhone(), 0, true);
        File f = new File(app().getCacheDir(), "me.png");
        // An empty file is enough here: only the field the upload lands in is checked.
        new FileOutputStream(f).close();
        Album.path = f.getAbsolutePath();
        Robolectric.setupContentProvider(Album.class, "media");
        final PublishActivity p = publish(null);
        p.findViewById(R.id.iv_usericon).performClick();
        tap("从相册选择");
        Intent pick = shadowOf(p).getNextStartedActivity();
        synchronized (backend) { // the upload waits for the backend until the QR code is tapped
            shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
            p.findViewById(R.id.iv_qrcode).performClick();
        }
        // Waits until either path leaves its loaded value; then the avatar must hold the upload
        // and the QR code must still be the loaded /upload/q.png.
        waitFor(() -> !"/upload/i.png".equals(field(p, "usericon")) || !"/upload/q.png".equals(field(p, "qrcode")));
        assertTrue(String.valueOf(field(p, "usericon")).startsWith("/upload/pic_"));
        assertEquals("/upload/q.png", field(p, "qrcode"));
    }

    /** The provinces arriving before the card (here its load re-logs in first): the city chooser offers the card's province's cities. */
    @Test
    public void cityChooserFollowsTheCardsProvince() throws Exception {
        user(newPhone(), 0, true);
        expire();
        PublishActivity p = publish(null);
        // settle lets both replies reach the form before the city field is tapped.
        settle();
        click(p.findViewById(R.id.edit_city));
        assertTrue(dialog(), dialog().contains("唐山"));
    }

    /** A user without an avatar is asked for one after the profile refresh, on both forms (J28, J29). */
    @Test
    public void formsAskForAMissingAvatar() throws Exception {
        // false gives a user without an avatar; opening the Me tab refreshes the profile before
        // either form is built.
        user(newPhone(), 0, false);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        click(main.findViewById(R.id.txt_me));
        settle();
        click(Robolectric.buildActivity(PublishActivity.class).setup().get().findViewById(R.id.btn_publish));
        assertEquals("请上传头像！", toast());
        click(Robolectric.buildActivity(PublishGroupActivity.class).setup().get().findViewById(R.id.btn_publish));
        // Both forms, built after the refresh, refuse to publish, and the first complaint is the
        // missing avatar.
        assertEquals("请上传群头像！", toast());
    }

    /** Also issue 10 item 6: when the token has expired, the choice re-logs in and is saved. */
    @Test
    public void genderIsSavedAfterReLogin() throws Exception {
        user(newPhone(), 0, true);
        PublishActivity p = publish(null);
        expire();
        // The token is expired after the form has loaded and is kept, so the test can see it
        // replaced.
        String expired = account().getToken();
        p.findViewById(R.id.re_sex).performClick();
        // Tapping re_sex starts the gender chooser, which runs in MobUIShell and is built from
        // that intent.
        final MobUIShell sex = Robolectric.buildActivity(MobUIShell.class, started(p, MobUIShell.class)).setup().get();
        sex.findViewById(R.id.re_female).performClick();
        // The choice is saved in the background after the re-login; once the account's gender is
        // 女, its token must differ from the expired one.
        waitFor(() -> "女".equals(account().getSex()));
        assertEquals(View.VISIBLE, sex.findViewById(R.id.iv_select2).getVisibility());
        assertNotEquals(expired, account().getToken());
        assertEquals("女", myCard().getString("sex"));
        sex.findViewById(R.id.iv_back).performClick();
        assertTrue(sex.isFinishing());
        // Going back finishes the chooser, and the form's gender label already shows 女.
        assertEquals("女", ((TextView) p.findViewById(R.id.tv_sex)).getText().toString());
    }
}
