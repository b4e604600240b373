/*
 * Drives the recharge screen, its history tab and payment from the balance against the shared test
 * backend, reading results both from the screen and from the backend's own order list. recharge()
 * opens the screen and waits until the plans have rendered, and lastOrder() reads the newest order
 * back as another client would. The pay-result test skips any real payment by sending raw result
 * strings straight to the recharge fragment's handler.
 */
package com.rd.renmai;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.renmai.entity.Account;
import com.rd.renmai.fragment.RechargeFragment;
import com.rd.renmai.fragment.RechargeRecordFragment;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.PayService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35 recharge with Alipay, J36 recharge history, J39 pay from balance, and the pay result rule. */
public class BeanPayTest extends BeanBase {

    private static NewRechargeActivity recharge() throws Exception {
        final NewRechargeActivity r = Robolectric.buildActivity(NewRechargeActivity.class).setup().get();
        // The 10-yuan price line appears only once the plan list reply has been handled, so later
        // clicks act on a filled grid.
        waitFor(() -> texts(r).contains("原价：10元 需支付10元"));
        return r;
    }

    private static JSONObject lastOrder() throws Exception {
        // Page 1 of the order list, fetched with the stored token; item 0 is taken as the order
        // this test just caused.
        return new JSONObject(api("reorder.ashx", "type", "list", "i", "1", "token", account().getToken())).getJSONArray("item").getJSONObject(0);
    }

    @Test
    public void alipayRechargeCreatesOrderAndEndsUnpaid() throws Exception {
        String phone = newPhone();
        user(phone, 0, false);
        NewRechargeActivity r = recharge();
        GridView grid = (GridView) r.findViewById(R.id.gv_recharge);
        for (int i = 0; i < grid.getChildCount(); i++) { // each cell whole, below the row above it
            View cell = grid.getChildAt(i);
            TextView desc = (TextView) cell.findViewById(R.id.tv_desc);
            // Three cells per row: from the fourth cell on, each must start no higher than the
            // bottom of cell i-3. Every cell must end inside the grid's padding, and the
            // description's laid-out text must fit its content height.
            assertTrue(i + "", cell.getBottom() <= grid.getHeight() - grid.getPaddingBottom()
                    && (i < 3 || cell.getTop() >= grid.getChildAt(i - 3).getBottom())
                    && desc.getLayout().getHeight() <= desc.getHeight() - desc.getTotalPaddingTop() - desc.getTotalPaddingBottom());
        }
        r.findViewById(R.id.btn_buy).performClick();
        // The asserts show that the failed payment leaves an order in state 0, for 10 yuan and 100
        // beans, and the user still has 0 beans.
        waitFor(() -> "支付失败".equals(toast()));
        JSONObject order = lastOrder();
        assertEquals(0, order.getInt("state"));
        assertEquals(10, order.getInt("sum"));
        assertEquals(100, order.getInt("point"));
        assertEquals(0, backend.points(phone));
    }

    /** Issue 18: with no login stored the recharge screen opens, and buying asks to log in. */
    @Test
    public void rechargeWithoutLoginAsksToLogIn() throws Exception {
        // Every test starts with an empty store, so there is no Account row and the buy click is
        // answered by the login prompt.
        NewRechargeActivity r = recharge();
        r.findViewById(R.id.btn_buy).performClick();
        assertTrue(dialog().contains("您当前未登陆"));
        tap("现在登陆");
        assertNotNull(started(r, LoginActivity.class));
    }

    /** Issue 18: a recharge-history page whose load fails is asked for again. */
    @Test
    public void failedHistoryPageIsAskedForAgain() throws Exception {
        Account a = user(newPhone(), 0, false);
        // Twenty-one orders fill page one (20 rows plus the footer give an adapter count of 21)
        // and leave one row for page two.
        for (int i = 0; i < 21; i++) {
            api("reorder.ashx", "type", "add", "relist_id", "1", "token", a.getToken());
        }
        NewRechargeActivity r = recharge();
        for (Fragment f : r.getSupportFragmentManager().getFragments()) {
            if (f instanceof RechargeRecordFragment) {
                final RechargeRecordFragment h = (RechargeRecordFragment) f;
                final ListView list = (ListView) h.getView().findViewById(R.id.list_news);
                waitFor(() -> list.getAdapter().getCount() == 21);
                // Reports the last item as visible (first 0, 21 of 21), so the idle state asks for
                // page two. The offline ask fails, and the next one must bring the count to 22.
                h.onScroll(list, 0, 21, 21);
                offline(() -> h.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
                h.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                waitFor(() -> list.getAdapter().getCount() == 22);
            }
        }
    }

    @Test
    public void rechargeHistoryShowsUnfinishedOrder() throws Exception {
        Account a = user(newPhone(), 0, false);
        // Plan 2 is the 30-yuan, 350-bean plan; it is never paid, so its row must read as
        // unfinished.
        api("reorder.ashx", "type", "add", "relist_id", "2", "token", a.getToken());
        final NewRechargeActivity r = recharge();
        waitFor(() -> texts(r).contains("未完成"));
        assertTrue(texts(r).contains("-30￥\n未完成\n充值金豆：350金豆"));
    }

    @Test
    public void balancePaysOrder() throws Exception {
        String phone = newPhone();
        Account a = user(phone, 0, false);
        backend.setBalance(phone, 25);
        String id = new JSONObject(api("reorder.ashx", "type", "add", "relist_id", "1", "token", a.getToken())).getString("code");
        final String[] reply = new String[1];
        new PayService().yePay(id, new ICStringCallback(app()) {
            @Override
            public void onResponse(String response) {
                reply[0] = response;
            }
        });
        waitFor(() -> reply[0] != null);
        assertEquals("支付成功", new JSONObject(reply[0]).getString("info"));
        // 25 minus plan 1's 10 yuan leaves 15, and the order's 100 beans are credited.
        assertEquals(15, backend.balance(phone), 0.001);
        assertEquals(100, backend.points(phone));
        assertEquals(1, lastOrder().getInt("state"));
    }

    /** What the pay task answers: 9000 paid, 8000 being confirmed, anything else failed. */
    @Test
    public void payResultStatusDecidesWhatIsShown() throws Exception {
        user(newPhone(), 0, false);
        NewRechargeActivity r = recharge();
        Handler h = null;
        for (Fragment f : r.getSupportFragmentManager().getFragments()) {
            if (f instanceof RechargeFragment) {
                // The handler is private and read by reflection; messages with what 1 carry the
                // result string it parses.
                h = (Handler) field(f, "mHandler");
            }
        }
        // 8000 gives the confirming toast, 4000 (any code other than 9000 and 8000) the failure
        // toast, and 9000 the success dialog.
        h.obtainMessage(1, "resultStatus={8000};memo={处理中};result={}").sendToTarget();
        waitFor(() -> "支付结果确认中".equals(toast()));
        h.obtainMessage(1, "resultStatus={4000};memo={系统繁忙};result={}").sendToTarget();
        waitFor(() -> "支付失败".equals(toast()));
        h.obtainMessage(1, "resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"}").sendToTarget();
        waitFor(() -> dialog().contains("支付成功，因充值并非实时到账"));
        tap("确定");
        // Confirming the success dialog must send the info-refresh broadcast as the first
        // broadcast of this test.
        assertEquals("uupdateinfo", shadowOf(app()).getBroadcastIntents().get(0).getAction());
    }
}
