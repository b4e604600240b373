/*
 * Drives the app's account screens end to end under Robolectric. Each test builds real activities,
 * clicks and types into them, and lets the asynchronous replies arrive through waitFor or settle.
 * It then checks the screen, the toast, the stored account and the backend. The backend, the local
 * account store and the preferences carry state from one step of a test to the next, so the steps
 * run in the order a user would take them.
 */
package com.rd.renmai;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.mob.tools.MobUIShell;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.PreferenceUtils;
import com.rd.renmai.fragment.MineFragment;
import com.rd.renmai.service.BaseService;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.LoginService;
import com.rd.renmai.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test a job of jobs.md §1 A (J01-J11), from the screen the app opens it from. */
public class AccountJobsTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume, so the main screen is fully up,
     * as after launch; each call builds a new activity.
     */
    private static NewMainActivity main() {
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    /** Opens the Mine tab and waits until its header shows the text. */
    private static void mineShows(final NewMainActivity main, final String text) throws Exception {
        // The header fills only after a reply, which is why this waits instead of asserting at
        // once.
        click(main.findViewById(R.id.txt_me));
        waitFor(() -> texts(main.findViewById(R.id.ly_content)).contains(text));
    }

    @Test
    public void j01FirstStartShowsGuideOnce() throws Exception {
        // The guide opens only on the first start: the first main screen launches MobUIShell, and
        // the main screen built after the guide has closed does not.
        NewMainActivity main = main();
        Intent guide = started(main, MobUIShell.class);
        assertNotNull(guide);
        Activity shell = Robolectric.buildActivity(MobUIShell.class, guide).setup().get();
        ViewPager pager = (ViewPager) shell.findViewById(R.id.lbrows_pages);
        assertEquals(4, pager.getAdapter().getCount());
        Set<Integer> shown = new TreeSet<Integer>(); // the images of all pages, shown two or three at a time
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            // A ViewPager keeps neighbouring pages as children, so reading each child's image over
            // the four positions covers every page. The TreeSet drops repeats and sorts the
            // resource ids before the list comparison.
            for (int c = 0; c < pager.getChildCount(); c++)
                shown.add(shadowOf(((ImageView) pager.getChildAt(c).findViewById(R.id.iv_img)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(Arrays.asList(R.mipmap.default_1, R.mipmap.default_2, R.mipmap.default_3, R.mipmap.default_4), new ArrayList<Integer>(shown));
        pager.setCurrentItem(3);
        // The start button is clicked while the last page, index 3, is showing.
        click(shell.findViewById(R.id.mfsyButton));
        assertTrue(shell.isFinishing());
        assertNull(started(main(), MobUIShell.class));
    }

    /**
     * The first main screen registers the device. After a login from this device, a new main
     * screen must fetch that user into preferences with its phone and the id the backend gave it.
     */
    @Test
    public void j02StartFetchesTheDeviceUser() throws Exception {
        String phone = newPhone();
        int id = backend.register(phone, "pw123");
        main(); // registers the device
        settle();
        new LoginService().login(phone, "pw123", new ICStringCallback(app())); // a login on this device
        settle();
        main();
        waitFor(() -> phone.equals(PreferenceUtils.getString("user_phone")));
        assertEquals(id, PreferenceUtils.getLong("user_id"));
    }

    /**
     * Level 3 must show as "VIP会员". The newline after the phone and after 120 ties each to the end
     * of a shown text, so 1200 would not pass. The stored account must also take the new points
     * and level.
     */
    @Test
    public void j03MineTabShowsRefreshedProfile() throws Exception {
        String phone = newPhone();
        loggedIn(phone);
        backend.setLevel(phone, 3);
        backend.setPoints(phone, 120);
        NewMainActivity main = main();
        mineShows(main, "VIP会员");
        String header = texts(main.findViewById(R.id.ly_content));
        assertTrue(header, header.contains(phone + "\n") && header.contains("120\n"));
        assertEquals(120, account().getJifen());
        assertEquals(3, account().getLevel());
    }

    /** Issue 18: the Mine tab's view made again keeps one receiver. */
    @Test
    public void j03MineViewMadeAgainKeepsOneReceiver() throws Exception {
        NewMainActivity main = main();
        click(main.findViewById(R.id.txt_me));
        FragmentManager fm = main.getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof MineFragment) {
                // commitNow runs each transaction at once, so the view is torn down and created
                // again before the receivers are counted.
                fm.beginTransaction().detach(f).commitNow();
                fm.beginTransaction().attach(f).commitNow();
            }
        }
        assertEquals(1, shadowOf(app()).getReceiversForIntent(new Intent("uupdateinfo")).stream()
                .filter(r -> r instanceof MineFragment.WxPayReceiver).count());
    }

    /**
     * With the stored login expired, opening Mine must still show the new 77 points. It must also
     * leave a single account row with a token different from the old one.
     */
    @Test
    public void j04ExpiredLoginIsRenewedSilently() throws Exception {
        String phone = newPhone();
        loggedIn(phone);
        Account old = expire();
        backend.setPoints(phone, 77);
        NewMainActivity main = main();
        mineShows(main, "77");
        assertEquals(1, accounts().size());
        assertNotEquals(old.getToken(), account().getToken());
    }

    /**
     * The empty form is refused with a toast. The real login then finishes the screen, opens the
     * main screen and stores the phone and password. After resetSingletons, the main screen is
     * built from the intent the login started, so Mine must show the phone read back from storage.
     */
    @Test
    public void j05LogInAndMainScreenKeepsTheAccount() throws Exception {
        String phone = newPhone();
        backend.register(phone, "pw123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入账户", toast());
        type(login, R.id.edit_username, phone);
        type(login, R.id.edit_pwd, "pw123");
        click(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        Intent next = started(login, NewMainActivity.class);
        assertNotNull(next);
        Account a = account();
        assertEquals(Arrays.asList(phone, "pw123"), Arrays.asList(a.getPhone(), a.getPwd()));
        resetSingletons(); // the app restarts: a fresh main screen reads the stored account
        mineShows(Robolectric.buildActivity(NewMainActivity.class, next).setup().get(), phone);
    }

    /**
     * substring(1) drops the first digit, and the register screen refuses the shorter number with
     * a toast. The later registration returns RESULT_OK with an intent, and passing that result to
     * the login screen must fill its username field with the phone.
     */
    @Test
    public void j06RegisterFillsTheLoginScreen() throws Exception {
        String phone = newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_register));
        Intent regIntent = started(login, RegActivity.class);
        RegActivity reg = Robolectric.buildActivity(RegActivity.class, regIntent).setup().get();
        type(reg, R.id.edit_username, phone.substring(1));
        click(reg.findViewById(R.id.btn_register));
        assertEquals(reg.getString(R.string.enterrightphonenumber), toast());
        type(reg, R.id.edit_username, phone);
        type(reg, R.id.edit_pwd, "pw123");
        type(reg, R.id.edit_pwdsure, "pw123");
        click(reg.findViewById(R.id.btn_register));
        waitFor(reg::isFinishing);
        assertEquals("注册成功", toast());
        assertNotNull(backend.login(phone, "pw123"));
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        shadowOf(login).receiveResult(regIntent, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        assertEquals(phone, texts(login.findViewById(R.id.edit_username)).trim());
    }

    /**
     * The password mixes &, +, %, =, a space and Chinese text. Logging in with it works only if
     * postMeth sent each value whole, with none of these characters splitting or changing the
     * form.
     */
    @Test
    public void j06FormValuesArriveWhole() throws Exception {
        String phone = newPhone(), pwd = "a&b+c%d=e 中文";
        List<HashMap<String, String>> form = new ArrayList<>();
        for (String[] nv : new String[][]{{"type", "reg"}, {"phone", phone}, {"pwd", pwd}}) {
            HashMap<String, String> field = new HashMap<>();
            field.put("name", nv[0]);
            field.put("val", nv[1]);
            form.add(field);
        }
        new BaseService().postMeth(form, "/user.ashx", new ICStringCallback(app()));
        settle();
        assertNotNull(backend.login(phone, pwd));
    }

    /**
     * Row index 2 opens the password screen, and an empty form must fail first on the old
     * password. Afterwards the backend takes only the new password and the stored account holds
     * it. Expiring the login and opening Mine then checks that the renewed login uses "pw456".
     */
    @Test
    public void j07ChangePasswordFromSettings() throws Exception {
        String phone = newPhone();
        loggedIn(phone);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.lv_setting);
        list.performItemClick(list.getChildAt(2), 2, 2);
        Activity reset = Robolectric.buildActivity(ForgetPwdActivity.class,
                started(settings, ForgetPwdActivity.class)).setup().get();
        click(reset.findViewById(R.id.btn_reset));
        assertEquals("请输入旧密码", toast());
        type(reset, R.id.edit_oldpwd, "pw123");
        type(reset, R.id.edit_pwd, "pw456");
        type(reset, R.id.edit_pwdsure, "pw456");
        click(reset.findViewById(R.id.btn_reset));
        waitFor(reset::isFinishing);
        assertNotNull(backend.login(phone, "pw456"));
        assertNull(backend.login(phone, "pw123"));
        assertEquals("pw456", account().getPwd());
        expire();
        backend.setPoints(phone, 77);
        mineShows(main(), "77");
    }

    /**
     * Quit must finish the main screen as well as settings, empty the account store and open the
     * login screen.
     */
    @Test
    public void j08LogOutClosesAllAndForgetsTheAccount() throws Exception {
        loggedIn(newPhone());
        NewMainActivity main = main();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.btn_quit));
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertEquals(0, accounts().size());
        assertNotNull(started(settings, LoginActivity.class));
    }

    /**
     * The version is the package's versionName. Each label's trailing newline ties it to a whole
     * shown text.
     */
    @Test
    public void j09SettingsShowVersionAndNetwork() throws Exception {
        loggedIn(newPhone());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String shown = texts(settings);
        String version = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName;
        assertTrue(shown, shown.contains("系统版本\n" + version + "\n") && shown.contains("网络类型\n")
                && shown.contains("修改密码\n"));
    }

    /**
     * Offers version 9.9.9 with a known APK body and mounts external storage so the download can
     * be written. The test then checks the install intent: ACTION_VIEW with the package-archive
     * type, pointing at a file whose bytes equal the served ones.
     */
    @Test
    public void j10UpdateIsDownloadedAndInstalled() throws Exception {
        byte[] apk = "new version".getBytes("UTF-8");
        backend.setUpdate("9.9.9", "修复了已知问题", "renmai_9.9.9.apk", apk);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NewMainActivity main = main();
        settle(); // the home list's progress dialog, shown after the banner reply, is not the offer
        new UpdateService(main).checkUpdate();
        assertEquals("检查更新", toast());
        waitFor(() -> dialog().contains("修复了已知问题"));
        tap("更新");
        // A one-element array lets the lambda keep the intent it found, since a captured local
        // must be effectively final.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }

    /**
     * The offered file is renamed after the offer shows, so the download fails. The failure toast
     * must appear, and the empty dialog() shows that no progress dialog is left open.
     */
    @Test
    public void j10FailedDownloadClosesTheProgress() throws Exception {
        backend.setUpdate("9.9.9", "修复了已知问题", "renmai_9.9.9.apk", new byte[]{1});
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NewMainActivity main = main();
        settle();
        new UpdateService(main).checkUpdate();
        waitFor(() -> dialog().contains("修复了已知问题"));
        backend.setUpdate("9.9.9", "修复了已知问题", "renmai_gone.apk", new byte[]{1}); // the offered file is gone
        tap("更新");
        waitFor(() -> "下载新版本失败".equals(toast()));
        assertEquals("", dialog());
    }

    /**
     * The first back press is consumed (true), shows the exit toast and keeps the activity. An
     * immediate second press finishes it.
     */
    @Test
    public void j11SecondBackPressExits() {
        NewMainActivity main = main();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(main.getString(R.string.toast_exit), toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
