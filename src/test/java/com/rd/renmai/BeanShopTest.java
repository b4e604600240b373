/*
 * Tests the VIP tab, buying a VIP plan and a pin package with gold beans, and how the stored bean
 * count and the backend's own count each guard a purchase. vipTab() opens the launcher and waits
 * until the start-up info refresh has written a level into the Account row. cardLoaded() waits
 * until the VIP fragment holds the user's card, and open() waits until a purchase screen's plan
 * list has an adapter. Tests act before a reply comes by holding the backend's lock, or after a
 * request fails by pointing the proxy at a closed port.
 */
package com.rd.renmai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.fragment.VipFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32 VIP tab, J33 buy VIP, J34 buy a pin package, and the balance rules of both purchases. */
public class BeanShopTest extends BeanBase {

    /** The launcher after its start-up info refresh, on the VIP tab. */
    private static NewMainActivity vipTab(boolean mineToo) throws Exception {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // A level above 0 in the Account row shows the info refresh has come back; the tabs are
        // touched only after that.
        waitFor(() -> account().getLevel() > 0);
        if (mineToo) {
            // No idling after this click: the click() on the VIP tab below runs the main looper
            // for both.
            main.findViewById(R.id.txt_me).performClick();
        }
        click(main.findViewById(R.id.txt_vip));
        return main;
    }

    private static void cardLoaded(NewMainActivity main) throws Exception {
        for (final Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VipFragment) {
                // userInfo stays null until the card reply has been taken in; tests wait for it
                // before tapping the VIP button.
                waitFor(() -> field(f, "userInfo") != null);
            }
        }
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) throws Exception {
        final T a = Robolectric.buildActivity(c, intent).setup().get();
        // The adapter is set once the plan list reply is handled; both purchase screens use
        // lv_charge.
        waitFor(() -> ((ListView) a.findViewById(R.id.lv_charge)).getAdapter() != null);
        return a;
    }

    @Test
    public void vipTabShowsLevelAndAsksForCard() throws Exception {
        String phone = newPhone();
        user(phone, 0, false);
        // Level 2 shows as the regular-member status, and with no card the VIP button asks for an
        // upload first.
        backend.setLevel(phone, 2);
        NewMainActivity main = vipTab(false);
        assertTrue(texts(main).contains("当前状态：正式会员"));
        main.findViewById(R.id.btn_vip).performClick();
        assertTrue(dialog().contains("您当前未上传名片，是否前往上传？"));
        tap("确定");
        assertNotNull(started(main, PublishActivity.class));
    }

    /** Issue 18: a pull on the VIP tab with no login stored comes to an end. */
    @Test
    public void vipTabPullWithoutLoginEnds() throws Exception {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        click(main.findViewById(R.id.txt_vip));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VipFragment) {
                PtrFrameLayout frame = (PtrFrameLayout) field(f, "mPtrFrame");
                // Starts the pull as if dragged; with no login stored, the refresh must be over
                // once settle() has drained the work it started.
                frame.autoRefresh(true);
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the header's shortest spin
                settle();
                assertFalse(frame.isRefreshing());
            }
        }
    }

    /** Issue 18: a card load that fails closes its progress. */
    @Test
    public void vipTabClosesProgressWhenCardLoadFails() throws Exception {
        user(newPhone(), 0, false);
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> account().getLevel() > 0);
        offline(() -> click(main.findViewById(R.id.txt_vip)));
        // The card request fails offline, and its loading progress must be gone afterwards.
        assertFalse(dialog().contains("正在加载"));
    }

    /** Issue 10 item 6: an expired session on the VIP tab re-logs in and loads the card. */
    @Test
    public void vipTabReLogsInWhenTokenExpired() throws Exception {
        user(newPhone(), 0, true);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> account().getLevel() > 0);
        // The stored token is swapped for one the backend already treats as lapsed, so cardLoaded
        // passes only if the tab gets a working login again.
        expire();
        click(main.findViewById(R.id.txt_vip));
        cardLoaded(main);
        main.findViewById(R.id.btn_vip).performClick();
        assertNotNull(started(main, VipRechargeActivity.class));
    }

    @Test
    public void buyVipWithBeans() throws Exception {
        String phone = newPhone();
        user(phone, 500, true);
        NewMainActivity main = vipTab(true);
        cardLoaded(main);
        main.findViewById(R.id.btn_vip).performClick();
        Intent intent = started(main, VipRechargeActivity.class);
        VipRechargeActivity vip = open(VipRechargeActivity.class, intent);
        assertTrue(texts(vip).contains("VIP会员 30天(300金豆/月卡)"));
        vip.findViewById(R.id.btn_buy).performClick();
        waitFor(vip::isFinishing);
        // 500 beans cover the 300-bean month plan, which leaves the backend at level 3 with 200
        // beans.
        assertEquals(3, backend.level(phone));
        assertEquals(200, backend.points(phone));
        waitFor(() -> account().getLevel() == 3);
        // Hands the purchase screen's RESULT_OK to the launcher for the intent it started; the
        // status text and stored beans are then checked.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(texts(main).contains("当前状态：VIP会员"));
        assertEquals(200, account().getJifen());
    }

    /** Buy tapped before the plan list has arrived. */
    @Test
    public void buyBeforeThePlansHaveLoaded() throws Exception {
        user(newPhone(), 500, true);
        synchronized (backend) { // the plan list waits for the backend
            // The buy click comes while the plan list request is held behind the backend's lock,
            // so there is no plan to buy yet.
            Robolectric.buildActivity(VipRechargeActivity.class).setup().get().findViewById(R.id.btn_buy).performClick();
        }
        assertEquals("暂无数据", toast());
    }

    @Test
    public void buyPinWithBeans() throws Exception {
        String phone = newPhone();
        user(phone, 100, true);
        GuajiActivity pin = open(GuajiActivity.class, null);
        assertTrue(texts(pin).contains("自动挂机360分钟(90金豆/6小时)"));
        View chosen = ((ListView) pin.findViewById(R.id.lv_charge)).getChildAt(2); // the preselected 推荐 row, on solid blue
        assertEquals(Color.WHITE, ((TextView) chosen.findViewById(R.id.tv_member)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) chosen.findViewById(R.id.tv_tj)).getCurrentTextColor());
        pin.findViewById(R.id.btn_buy).performClick();
        waitFor(pin::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // 100 minus the 90-bean six-hour package leaves 10, both on the backend and in the Account
        // row.
        assertEquals(10, backend.points(phone));
        assertEquals(10, account().getJifen());
        JSONArray cards = new JSONArray(api("ucard.ashx", "type", "list", "i", "1"));
        JSONObject top = cards.getJSONObject(0);
        // Walks page 1 of the card list until it reaches this user's card, whose top_time holds
        // the pin's end.
        for (int i = 0; !top.getString("name").equals("N" + phone); i++) {
            top = cards.getJSONObject(i);
        }
        long until = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(top.getString("top_time")).getTime();
        // The package buys 360 minutes, checked against 359 so the seconds between the purchase
        // and this line cannot fail the test.
        assertTrue(until > System.currentTimeMillis() + 359 * 60000L);
    }

    @Test
    public void buyWhenThePackagesFailedToLoad() throws Exception {
        user(newPhone(), 100, true);
        // The proxy stays at the closed port until the online() teardown, so the package list
        // never loads and buy finds nothing.
        offline(true);
        GuajiActivity pin = Robolectric.buildActivity(GuajiActivity.class).setup().get();
        settle();
        click(pin.findViewById(R.id.btn_buy));
        assertEquals("暂无数据", toast());
    }

    /** The app checks the balance it holds; the backend checks its own and refuses. */
    @Test
    public void tooFewBeansAreRefused() throws Exception {
        String phone = newPhone();
        user(phone, 500, true);
        // The Account row still says 500 while the backend holds 80, so the app's own check passes
        // and the backend refuses both purchases.
        backend.setPoints(phone, 80);
        VipRechargeActivity vip = open(VipRechargeActivity.class, null);
        vip.findViewById(R.id.btn_buy).performClick();
        waitFor(() -> "金豆不足".equals(toast()));
        // Clears the first refusal's toast, so the next wait sees only the pin screen's own toast.
        ShadowToast.reset();
        GuajiActivity pin = open(GuajiActivity.class, null);
        pin.findViewById(R.id.btn_buy).performClick();
        waitFor(() -> "金豆不足".equals(toast()));
        assertEquals(80, backend.points(phone));
        assertEquals(1, backend.level(phone));
        // Nothing is spent: the backend's beans and level are unchanged, the stored count is still
        // 500, and neither screen closes.
        assertEquals(500, account().getJifen());
        assertTrue(!vip.isFinishing() && !pin.isFinishing());

        backend.setPoints(phone, 500);
        Account a = account();
        // The reverse case: the backend could pay, but the stored 50 is under the plan's 300. The
        // app refuses by itself and offers a recharge, and the backend stays at 500.
        a.setJifen(50);
        DatabaseManager.getInstance().update(a);
        VipRechargeActivity poor = open(VipRechargeActivity.class, null);
        poor.findViewById(R.id.btn_buy).performClick();
        assertTrue(dialog().contains("您的金豆不足，是否前往充值？"));
        assertEquals(Color.BLACK, ((TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "您的金豆不足，是否前往充值？")).getCurrentTextColor());
        tap("确定");
        assertNotNull(started(poor, NewRechargeActivity.class));
        assertEquals(500, backend.points(phone));
    }
}
