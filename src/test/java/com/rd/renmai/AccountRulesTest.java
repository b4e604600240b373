/*
 * Checks the rules beneath the account flows, calling services and the database directly as well
 * as going through screens. A reply with code -7 makes ICStringCallback log in again with the
 * stored account. The local store hands out separate lists and keeps one account row, AppManager's
 * stack skips duplicates, and the backend refuses a wrong password and a taken phone. Tests that
 * use the backend take a fresh number from newPhone so their rows stay apart.
 */
package com.rd.renmai;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.rd.renmai.application.AppManager;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.LoginService;
import com.rd.update.VersionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the login and account jobs rest on: re-login on -7, the local store, the activity stack, the backend. */
public class AccountRulesTest extends AppTest {

    /**
     * Returns right after the tap without waiting, so the caller can wait for whichever outcome it
     * expects.
     */
    private static LoginActivity login(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_username, phone);
        type(login, R.id.edit_pwd, pwd);
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    /**
     * The 42 points set only locally show that re-login keeps the row's own fields: after the
     * token changes, the single row still holds phone, pw123 and 42. The first callback calls
     * super so the -7 handling runs. The second skips super and only records that the new token
     * now gets code "1".
     */
    @Test
    public void expiredTokenCallLogsInAgainAndKeepsTheRow() throws Exception {
        String phone = newPhone();
        loggedIn(phone);
        Account old = expire();
        old.setJifen(42);
        DatabaseManager.getInstance().update(old);
        String[] reply = new String[1];
        new LoginService().getInfo(old.getToken(), new ICStringCallback(app()) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                reply[0] = response;
            }
        });
        // The token change shows that the background re-login has finished; the recorded reply is
        // read only after it.
        waitFor(() -> !old.getToken().equals(account().getToken()));
        assertEquals("-7", new JSONObject(reply[0]).getString("code"));
        Account now = account();
        assertEquals(1, accounts().size());
        assertEquals(phone + "/pw123/42", now.getPhone() + "/" + now.getPwd() + "/" + now.getJifen());
        new LoginService().getInfo(now.getToken(), new ICStringCallback(app()) {
            @Override
            public void onResponse(String response) {
                reply[0] = response;
            }
        });
        settle();
        assertEquals("1", new JSONObject(reply[0]).getString("code"));
    }

    /**
     * With no stored account, -7 must do nothing, and a JSON array reply must not break the
     * callback either. Once an account exists, -7 as a number renews the token. With the stored
     * password then changed, re-login cannot succeed, so the string "-7" leaves the one row and
     * its token as they were.
     */
    @Test
    public void reLoginNeedsAnAccountThatStillLogsIn() throws Exception {
        ICStringCallback callback = new ICStringCallback(app());
        callback.onResponse("{\"code\":-7}"); // no stored account: nothing to log in with
        callback.onResponse("[1]");
        settle();
        assertEquals(0, accounts().size());
        Account a = loggedIn(newPhone());
        callback.onResponse("{\"code\":-7}"); // a number as well as the backend's "-7"
        waitFor(() -> !a.getToken().equals(account().getToken()));
        String token = account().getToken();
        Account changed = account();
        changed.setPwd("changed elsewhere");
        DatabaseManager.getInstance().update(changed);
        new ICStringCallback(app()).onResponse("{\"code\":\"-7\"}");
        settle();
        assertEquals(1, accounts().size());
        assertEquals(token, account().getToken());
    }

    /**
     * Clearing a returned list must not touch the store. The row is then deleted and reinserted
     * from a fresh copy, and a copy read before that is saved. The store must still hold one row,
     * carrying level 3 from that last save.
     */
    @Test
    public void storeGivesFreshListsAndKeepsOneAccount() {
        Account stale = loggedIn(newPhone());
        List<Account> first = accounts();
        first.clear();
        assertEquals(1, accounts().size());
        Account fresh = account(); // another screen refreshes the row as MineFragment does
        fresh.setJifen(50);
        DatabaseManager.getInstance().deleteList(accounts());
        DatabaseManager.getInstance().insert(fresh);
        stale.setLevel(3); // then a screen holding the copy it read earlier saves it
        DatabaseManager.getInstance().update(stale);
        assertEquals(1, accounts().size());
        assertEquals(3, account().getLevel());
    }

    /**
     * Passing the card through an Intent parcel yields a serialized copy, a different object. The
     * saved list still contains it, so equality goes by content. A card sharing only the seqid is
     * not equal, so seqid alone does not decide it.
     */
    @Test
    public void savedCardIsFoundFromItsIntentCopy() {
        UserInfo card = new UserInfo();
        card.setSeqid(7);
        card.setWxinewm("/upload/qr7.png");
        DatabaseManager.getInstance().insert(card);
        Parcel p = Parcel.obtain();
        new Intent().putExtra("wxinewm", card).writeToParcel(p, 0);
        p.setDataPosition(0);
        UserInfo copy = (UserInfo) Intent.CREATOR.createFromParcel(p).getSerializableExtra("wxinewm");
        p.recycle();
        List<UserInfo> saved = DatabaseManager.getInstance().getQueryAll(UserInfo.class);
        assertTrue(copy != card && saved.contains(copy));
        UserInfo group = new UserInfo(); // a group card with the same id is another card
        group.setSeqid(7);
        assertFalse(saved.contains(group));
    }

    /**
     * After quit, logging in again must open the main screen, since quit closed the one that was
     * open.
     */
    @Test
    public void stackIgnoresDuplicatesAndLogoutLetsLoginOpenMain() throws Exception {
        String phone = newPhone();
        loggedIn(phone);
        Robolectric.buildActivity(NewMainActivity.class).setup();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(2, AppManager.getAppManager().activitysize()); // Settings adds itself twice
        click(settings.findViewById(R.id.btn_quit));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                started(settings, LoginActivity.class)).setup().get();
        type(login, R.id.edit_username, phone);
        type(login, R.id.edit_pwd, "pw123");
        click(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        assertNotNull(started(login, NewMainActivity.class));
    }

    /**
     * With a main screen already open, a finished login hands back RESULT_OK and starts no new
     * main screen.
     */
    @Test
    public void loginOverAnotherScreenReturnsToIt() throws Exception {
        String phone = newPhone();
        backend.register(phone, "pw123");
        Robolectric.buildActivity(NewMainActivity.class).setup();
        LoginActivity login = login(phone, "pw123");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNull(started(login, NewMainActivity.class));
    }

    /**
     * A wrong password gives the failure toast, keeps the screen open and stores no account.
     * Registering the same phone again is refused, and the new password never works.
     */
    @Test
    public void backendRefusesWrongPasswordAndTakenPhone() throws Exception {
        String phone = newPhone();
        backend.register(phone, "pw123");
        LoginActivity login = login(phone, "pw124");
        waitFor(() -> "登陆失败，手机号或者密码错误。".equals(toast()));
        assertFalse(login.isFinishing());
        assertEquals(0, accounts().size());
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        type(reg, R.id.edit_username, phone);
        type(reg, R.id.edit_pwd, "other");
        type(reg, R.id.edit_pwdsure, "other");
        click(reg.findViewById(R.id.btn_register));
        waitFor(() -> "该手机号已注册".equals(toast()));
        assertFalse(reg.isFinishing());
        assertNull(backend.login(phone, "other"));
    }

    /**
     * The expired token makes the password change log in again first; the change then goes through
     * and the screen closes.
     */
    @Test
    public void changePasswordWithExpiredLoginRetriesAfterReLogin() throws Exception {
        String phone = newPhone();
        loggedIn(phone);
        expire();
        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(reset, R.id.edit_oldpwd, "pw123");
        type(reset, R.id.edit_pwd, "pw456");
        type(reset, R.id.edit_pwdsure, "pw456");
        click(reset.findViewById(R.id.btn_reset));
        waitFor(reset::isFinishing);
        assertNotNull(backend.login(phone, "pw456"));
    }

    /**
     * With no stored account the toast is there right after the click, without waiting.
     */
    @Test
    public void changePasswordWithoutLoginAsksToLogIn() throws Exception {
        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(reset, R.id.edit_oldpwd, "pw123");
        type(reset, R.id.edit_pwd, "pw456");
        type(reset, R.id.edit_pwdsure, "pw456");
        click(reset.findViewById(R.id.btn_reset));
        assertEquals("您当前未登陆，该功能需要登陆后方可操作！", toast());
    }

    /**
     * The exact dialog text fixes the order: title, description, then the 取消 and 更新 buttons.
     */
    @Test
    public void versionDocumentOffersTheUpdate() throws Exception {
        backend.setUpdate("9.9.8", "新版本说明", "renmai_9.9.8.apk", new byte[]{1});
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        settle(); // the home list's progress dialog comes after the banner reply: let it come and go first
        new VersionActivity().checkUpdateInfo(main);
        waitFor(() -> dialog().equals("版本升级\n新版本说明\n取消\n更新\n"));
    }
}
