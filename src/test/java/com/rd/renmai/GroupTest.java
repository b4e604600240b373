/*
 * Exercises the WeChat group screens against the backend. NewQunActivity lists published group
 * cards twenty rows per page, NewQunInfoActivity shows one group and counts its view, and
 * PublishGroupActivity uploads an avatar and a QR code taken with the camera before saving. Groups
 * are published and read back through the backend's gcard.ashx endpoint, by list for the hot count
 * and by info for a saved card. Rows are matched by their text, and camera feeds a 60x60 bitmap
 * back as the camera result. The @After method puts the token lifetime back to 1800 seconds,
 * because one test shortens it.
 */
package com.rd.renmai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26–J28: the WeChat group list and its paging, a group card, publishing my group card. */
public class GroupTest extends ToolTest {

    /**
     * The group list and its paging button both live in this activity; the rows are read from this
     * list view.
     */
    private static ListView list(Activity a) {
        return a.findViewById(R.id.lv_oranList);
    }

    /** Opens the group card of this row as the list does. */
    private static NewQunInfoActivity open(NewQunActivity groups, String name) {
        // tapRow clicks the row holding name. The started intent must target NewQunInfoActivity,
        // and the card is then built from it so it sees the same extras the list passed.
        tapRow(list(groups), name);
        Intent intent = lastStarted(groups);
        assertEquals(NewQunInfoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewQunInfoActivity.class, intent).setup().get();
    }

    /**
     * Counts the rows containing text, so the paging test counts only its own groups even when
     * groups from other tests are listed too.
     */
    private static int count(ListView list, String text) {
        int n = 0;
        for (String row : rows(list)) {
            n += row.contains(text) ? 1 : 0;
        }
        return n;
    }

    /**
     * Reads the backend's full group list and returns the hot count of the first group with
     * exactly this name, or -1 when none matches; waitFor keeps polling through both the missing
     * and the not-yet-counted case.
     */
    private static int hot(String name) throws Exception {
        JSONArray groups = new JSONArray(api("gcard.ashx", "type", "list"));
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            if (g.getString("name").equals(name)) {
                return g.getInt("hot");
            }
        }
        return -1;
    }

    /** Takes a picture for this image view through the menu's camera entry; its upload starts. */
    private static void camera(Activity a, int imageView) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, where shots are kept
        click(a.findViewById(imageView));
        tap("拍照");
        Intent shot = lastStarted(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The picture goes back as a bitmap in the "data" extra with RESULT_OK, which starts the
        // upload for this image view.
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void groupListShowsPublishedGroups() throws Exception {
        // The name is made unique with a fresh number so the wait and the assertions find this
        // group among groups published earlier.
        String name = "群" + newPhone();
        publish("gcard.ashx", "唐山", name, 1);
        NewQunActivity groups = Robolectric.buildActivity(NewQunActivity.class).setup().get();
        waitFor(() -> rows(list(groups)).toString().contains(name));
        // The newest group is expected first: row 0 holds this group's description.
        assertTrue(rows(list(groups)).get(0), rows(list(groups)).get(0).contains("介绍" + name));
        // The card activity receives the whole UserInfo as the serializable "wxinewm" extra, with
        // the group name as its nick.
        assertEquals(name, ((UserInfo) open(groups, name).getIntent().getSerializableExtra("wxinewm")).getNick());
    }

    @Test
    public void groupListPagesTwentyAtATime() throws Exception {
        String tag = "页" + newPhone() + "-";
        // 21 groups are one more than a page: the first load shows 20, and only the next page
        // brings the 21st.
        for (int i = 0; i < 21; i++) {
            publish("gcard.ashx", "唐山", tag + i, 1);
        }
        NewQunActivity groups = Robolectric.buildActivity(NewQunActivity.class).setup().get();
        waitFor(() -> count(list(groups), tag) == 20);
        assertEquals(20, size(list(groups)));
        groups.findViewById(R.id.loadMoreButton).performClick(); // the main thread is not run: the reply waits for it
        queued();
        assertEquals(20, size(list(groups))); // the shown rows change on the UI thread only
        // Once the main thread handles the reply, all 21 tagged rows are listed.
        waitFor(() -> count(list(groups), tag) == 21);
    }

    @Test
    public void failedGroupLoadClosesTheProgress() throws Exception {
        // Offline mode is switched on before the activity is built, so its first list load fails;
        // settle lets that failure reach the UI before the progress check.
        offline(true);
        Robolectric.buildActivity(NewQunActivity.class).setup();
        settle();
        assertFalse(showing("正在加载列表"));
    }

    @Test
    public void groupCardShowsTheBadgeOfVipOwnersAndCountsTheView() throws Exception {
        // The viewer is a member. The two groups differ only in publish's last argument, 3 against
        // 2, and only the group published with 3 shows the badge.
        member(1);
        String vip = "会员群" + newPhone(), plain = "正式群" + newPhone();
        publish("gcard.ashx", "唐山", vip, 3);
        publish("gcard.ashx", "唐山", plain, 2);
        NewQunActivity groups = Robolectric.buildActivity(NewQunActivity.class).setup().get();
        waitFor(() -> rows(list(groups)).toString().contains(vip));
        NewQunInfoActivity card = open(groups, vip);
        assertTrue(texts(card), texts(card).contains("介绍" + vip));
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_vip).getVisibility());
        // The view is counted after the card opens, so hot is polled until it reaches 1.
        waitFor(() -> hot(vip) == 1);
        assertEquals(View.GONE, open(groups, plain).findViewById(R.id.iv_vip).getVisibility());
    }

    @Test
    public void publishGroupCardUploadsBothImagesAndSaves() throws Exception {
        Account me = member(1);
        NewQunActivity groups = Robolectric.buildActivity(NewQunActivity.class).setup().get();
        click(groups.findViewById(R.id.ll_publish));
        PublishGroupActivity p = Robolectric.buildActivity(PublishGroupActivity.class, lastStarted(groups)).setup().get();
        click(p.findViewById(R.id.btn_publish));
        // With nothing filled in, the first complaint is the missing group avatar.
        assertEquals("请上传群头像！", toast());
        camera(p, R.id.iv_usericon);
        // The second shot is taken only after the first upload's progress has closed, so the two
        // uploads run one after the other.
        waitFor(() -> !showing("正在上传"));
        camera(p, R.id.iv_qrcode);
        waitFor(() -> !showing("正在上传"));
        ((EditText) p.findViewById(R.id.edit_nickname)).setText("我的群");
        ((EditText) p.findViewById(R.id.edit_desc)).setText("欢迎加入");
        click(p.findViewById(R.id.btn_publish));
        waitFor(p::isFinishing);
        // Saving finishes the form with RESULT_OK; the saved group is then read back with the
        // owner's token.
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        String saved = api("gcard.ashx", "type", "info", "token", me.getToken());
        // The /upload/pic_ and /upload/gqrcode_ prefixes show that both uploaded images were
        // stored with the card.
        assertTrue(saved, saved.contains("\"name\":\"我的群\"") && saved.contains("\"desc\":\"欢迎加入\"")
                && saved.contains("\"img\":\"/upload/pic_") && saved.contains("\"qrcode\":\"/upload/gqrcode_"));
    }

    @After
    public void usualSessions() {
        // Restores the 1800-second token lifetime after each test, since
        // failedUploadKeepsThePreviousQrCode changes it.
        backend.setTokenSeconds(1800);
    }

    @Test
    public void failedUploadKeepsThePreviousQrCode() throws Exception {
        Account me = member(1);
        // A group card with old image paths is stored first; the form loads it when it opens.
        api("gcard.ashx", "type", "add", "token", me.getToken(), "name", "旧群", "desc", "旧介绍",
                "img", "/upload/old_pic.jpg", "qrcode", "/upload/old_qr.jpg");
        // A token issued with a zero lifetime has already run out, so the stored account holds an
        // expired session.
        backend.setTokenSeconds(0);
        me.setToken(backend.login(me.getPhone(), "pw123")); // the stored session has run out
        DatabaseManager.getInstance().update(me);
        backend.setTokenSeconds(2); // the silent re-login on opening gets a short one
        PublishGroupActivity p = Robolectric.buildActivity(PublishGroupActivity.class).setup().get();
        waitFor(() -> ((EditText) p.findViewById(R.id.edit_nickname)).getText().toString().equals("旧群"));
        // Tokens issued from here on last 1800 seconds again, so the re-login on publish yields a
        // lasting session.
        backend.setTokenSeconds(1800);
        Thread.sleep(2200); // which ends while editing
        // The QR upload runs with the 2-second token, which has now expired, so it fails with the
        // login-expired toast and the old QR path must stay.
        camera(p, R.id.iv_qrcode);
        waitFor(() -> toast().equals("登录已过期，请重新登录"));
        click(p.findViewById(R.id.btn_publish)); // re-logs in silently, then saves
        waitFor(p::isFinishing);
        // The check logs in afresh, since the account's stored token has expired.
        String saved = api("gcard.ashx", "type", "info", "token", backend.login(me.getPhone(), "pw123"));
        assertTrue(saved, saved.contains("\"qrcode\":\"/upload/old_qr.jpg\""));
    }
}
