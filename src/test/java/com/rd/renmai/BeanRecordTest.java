/*
 * Checks the gold-bean and sign-in tabs of the record screen, daily sign-in, and the ledger's
 * paging, with the history built on the backend through api() calls before the screen opens. tab()
 * picks a tab fragment by its "param1" argument, and more() fakes a scroll to the footer, which is
 * what makes a fragment ask for its next page. Adapter counts include the footer row, so a page of
 * 20 lines reads as 21.
 */
package com.rd.renmai;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.renmai.entity.Account;
import com.rd.renmai.fragment.JifenFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J37 gold-bean and sign-in history, J38 daily sign-in, and the paging of the ledger. */
public class BeanRecordTest extends BeanBase {

    /** The tab of MyRecordActivity: "1" 金豆记录, "2" 签到记录. */
    private static JifenFragment tab(MyRecordActivity r, String type) {
        for (Fragment f : r.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("param1"))) {
                return (JifenFragment) f;
            }
        }
        // No fragment carries that argument.
        return null;
    }

    @Test
    public void historyListsSignInsAndPurchases() throws Exception {
        Account a = user(newPhone(), 300, false);
        api("point.ashx", "type", "sign", "token", a.getToken());
        api("vip.ashx", "type", "set_vip", "viplist_id", "1", "token", a.getToken());
        final MyRecordActivity r = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
        waitFor(() -> texts(tab(r, "1").getView()).contains("消费") && texts(tab(r, "2").getView()).contains("签到"));
        String beans = texts(tab(r, "1").getView()), signs = texts(tab(r, "2").getView());
        // Newest first: the sign-in raised 300 to 310, then the 300-bean purchase left 10, so the
        // purchase line comes first.
        assertTrue(beans, beans.matches("(?s)消费\n-300\n.*当前总金豆：10\n签到\n\\+10\n.*当前总金豆：310\n.*"));
        assertTrue(signs, signs.matches("(?s)签到\n\\+10\n.*当前总金豆：310\n.*"));
        assertFalse(signs.contains("消费"));
    }

    @Test
    public void signInOncePerDay() throws Exception {
        String phone = newPhone();
        user(phone, 0, false);
        SignActivity s = Robolectric.buildActivity(SignActivity.class).setup().get();
        s.findViewById(R.id.btn_sign).performClick();
        waitFor(() -> "签到成功，获得10金豆".equals(toast()));
        s.findViewById(R.id.btn_sign).performClick();
        // The second tap on the same day is refused, so the backend holds 10 beans, not 20.
        waitFor(() -> "今天已签到，明天再来吧".equals(toast()));
        assertEquals(10, backend.points(phone));
    }

    /** Scrolls the list to its footer, which asks for the next page. */
    private static void more(JifenFragment f, ListView list) {
        int n = list.getAdapter().getCount();
        // First visible 0 with n of n visible puts the footer on screen; the idle state then
        // starts the load.
        f.onScroll(list, 0, n, n);
        f.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Issue 18: a page whose load fails (no network, then a lapsed login) is asked for again. */
    @Test
    public void failedPageIsAskedForAgain() throws Exception {
        // 45 purchases of 300 beans give three pages of 20, 20 and 5 lines.
        Account a = user(newPhone(), 45 * 300, false);
        for (int i = 0; i < 45; i++) {
            api("vip.ashx", "type", "set_vip", "viplist_id", "1", "token", a.getToken());
        }
        MyRecordActivity r = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
        final JifenFragment f = tab(r, "1");
        final ListView list = (ListView) f.getView().findViewById(R.id.list_news);
        waitFor(() -> list.getAdapter().getCount() == 21);
        offline(() -> more(f, list));
        // After the offline attempt failed, the same scroll must ask for page two again, giving 40
        // lines plus the footer.
        more(f, list);
        waitFor(() -> list.getAdapter().getCount() == 41);
        ((Account) field(f, "account")).setToken(expire().getToken());
        // The fragment holds its own Account object, so the expired token goes there; page three
        // must still arrive, giving 45 lines plus the footer.
        more(f, list);
        waitFor(() -> list.getAdapter().getCount() == 46);
    }

    /** Issue 18: the records open with no login stored, and are left before an empty page arrives. */
    @Test
    public void recordsWithoutLoginOrLeftEarly() throws Exception {
        MyRecordActivity r = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
        // With no login stored, the list holds one row only.
        assertEquals(1, ((ListView) tab(r, "1").getView().findViewById(R.id.list_news)).getAdapter().getCount());
        user(newPhone(), 0, false);
        synchronized (backend) { // the replies wait until the screen is gone
            Robolectric.buildActivity(MyRecordActivity.class).setup().pause().stop().destroy();
        }
        // The held-back reply is handled only after the screen is destroyed; settle() waits for it
        // so it cannot reach the next test.
        settle();
    }

    /** 25 ledger lines: page 1 has 20, scrolling to the footer adds the other 5, then "no more". */
    @Test
    public void ledgerIsPaged() throws Exception {
        Account a = user(newPhone(), 25 * 300, false);
        for (int i = 0; i < 25; i++) {
            api("vip.ashx", "type", "set_vip", "viplist_id", "1", "token", a.getToken());
        }
        MyRecordActivity r = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
        JifenFragment f = tab(r, "1");
        final ListView list = (ListView) f.getView().findViewById(R.id.list_news);
        waitFor(() -> list.getAdapter().getCount() == 21);
        f.onScroll(list, 0, 21, 21);
        f.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() == 26);
        final TextView more = (TextView) list.findViewById(R.id.loadMoreButton);
        // First visible 5 plus 21 visible reaches the total of 26, so the footer shows again. Page
        // three is empty, so the footer switches to its no-more-data text and the count stays 26.
        f.onScroll(list, 5, 21, 26);
        f.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> "没有更多数据了".equals(more.getText().toString()));
        assertEquals(26, list.getAdapter().getCount());
        for (int i = 0; i < 25; i++) {
            // Starting from 7500 beans, each purchase takes 300. Row 0, the newest, shows 0 left
            // and row i shows 300*i, so row 24, the first purchase, shows 7200.
            assertTrue(texts(list.getAdapter().getView(i, null, list)).contains("当前总金豆：" + 300 * i + "\n"));
        }
    }
}
