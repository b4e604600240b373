/*
 * Checks the home tab of NewMainActivity and what it relies on: banners stored in the local
 * database, the grid of tools, the two-column user adapter, and the batch menu that saves QR codes
 * or imports numbers for the listed cards. It also checks the pin countdown shown in
 * UserCenterActivity and the date helpers on malformed text. The batch tests compare the dialog
 * and toast counts with listTj, the size of the backend's list_tj reply, so they follow whatever
 * the backend lists. ShowMenu is also driven directly with 51 cards to check the cap of 50.
 */
package com.rd.renmai;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rd.renmai.adapter.IndexUserAdapter;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.BannerEntity;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.util.DateUtils;
import com.rd.renmai.util.ShowMenu;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (J12, J13, J19, J20), the batch limit, and the directory's pin countdown. */
public class HomeTest extends CardCase {

    /**
     * Returns how many cards the backend's list_tj request returns; the batch dialog and the
     * import toast must report this same number.
     */
    static int listTj() throws Exception {
        return new JSONArray(api("ucard.ashx", "type", "list_tj")).length();
    }

    @Test
    public void homeShowsBannersGridAndOthersCards() throws Exception {
        String phone = newPhone();
        publishCard(phone);
        loggedIn(newPhone());
        NewMainActivity main = home(phone);
        waitFor(() -> texts(main).contains("号段说明"));
        assertTrue(texts(main).contains("名片库"));
        assertTrue(texts(cell(main, "Card" + phone)).contains("desc" + phone));
        List<BannerEntity> banners = DatabaseManager.getInstance().getQueryAll(BannerEntity.class);
        // The banners from the backend reply are stored locally; three are expected, the first
        // with banner1's URL.
        assertEquals(3, banners.size());
        assertEquals("http://media.example/banner1.png", banners.get(0).getPicturl());
    }

    /** A last row with one user, drawn in a recycled full row, shows that user only. */
    @Test
    public void halfRowShowsOneUser() {
        // Three users make two rows: row 0 holds users 1 and 2, row 1 only user 3. Row 0's view is
        // passed as convertView for row 1, so its second half must be cleared, leaving only Card3
        // and desc3.
        IndexUserAdapter a = new IndexUserAdapter(app(), new ArrayList<UserInfo>(Arrays.asList(card("1"), card("2"), card("3"))));
        assertEquals("Card3\ndesc3\n", texts(a.getView(1, a.getView(0, null, null), null)));
    }

    @Test
    public void gridItemOpensWebPage() throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> texts(main).contains("使用帮助"));
        GridView grid = first(main.getWindow().getDecorView(), GridView.class);
        // The grid item at position 5 links to the help page with id=2; clicking it starts
        // WebActivity with that URL.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        Intent intent = started(main, WebActivity.class);
        assertEquals("http://www.help.example/act?id=2", intent.getStringExtra("url"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView is found by layout position, as the second child of the content view's first
        // child.
        WebView view = (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The shadow WebView records the URL it was told to load, so this shows the page was
        // loaded, not just passed in.
        assertEquals("http://www.help.example/act?id=2", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void batchSaveQrCodes() throws Exception {
        String phone = newPhone();
        publishCard(phone);
        loggedIn(newPhone());
        NewMainActivity main = home(phone);
        click(main.findViewById(R.id.ll_import));
        tap("批量保存二维码");
        // The batch dialog names the number of cards listed by list_tj.
        assertTrue(dialog().contains("您即将下载的二维码条数为：" + listTj() + "条，确定导出？"));
        tap("确定");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(toast(), toast().startsWith("图片已保存到"));
        assertTrue(gallery().length > 0);
    }

    @Test
    public void batchImportNumbers() throws Exception {
        String phone = newPhone();
        publishCard(phone);
        loggedIn(newPhone());
        NewMainActivity main = home(phone);
        click(main.findViewById(R.id.ll_import));
        tap("批量导入通讯录");
        int n = listTj();
        assertTrue(dialog().contains("您即将下载的二维码条数为：" + n + "条，确定导出？"));
        tap("确定");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("成功导入通讯录" + n + "条记录", toast());
        // After the batch import, the published card's number is in the phone book under
        // APP-phone.
        assertEquals(phone, phoneBook().get(APP + "-" + phone));
    }

    /** More than 50 listed: both batch menus say so, and only the first 50 are imported. */
    @Test
    public void batchTakesAtMost50() throws Exception {
        loggedIn(newPhone());
        // A plain Activity is enough as ShowMenu's host, so the test can pass its own list of 51
        // cards without the home screen.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        List<UserInfo> list = new ArrayList<UserInfo>();
        // Numbers 13900000000 to 13900000050 give 51 cards, one above the cap.
        for (int i = 0; i < 51; i++) list.add(card(String.valueOf(13900000000L + i)));
        new ShowMenu(act, list).ShowPLUser();
        tap("批量保存二维码");
        assertTrue(dialog().contains("您当前下载的二维码超过50条，目前最多只能导出50条，确定导出？"));
        new ShowMenu(act, list).ShowPLUser();
        tap("批量导入通讯录");
        assertTrue(dialog().contains("超过50条，目前最多只能导出50条"));
        tap("确定");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("成功导入通讯录50条记录", toast());
        assertEquals(50, phoneBook().size());
        // 50 entries with 13900000049 among them means cards 0 to 49 were imported and the 51st
        // was left out.
        assertTrue(phoneBook().containsValue("13900000049"));
    }

    /** A pinned card in the directory shows "挂机中 剩余N秒", N counting down each second. */
    @Test
    public void pinCountsDownInDirectory() throws Exception {
        String phone = newPhone();
        String token = publishCard(phone);
        backend.setPoints(phone, 10);
        // The owner gets 10 points first, then set_top with toplist_id 1 pins the card.
        api("ucard.ashx", "type", "set_top", "toplist_id", "1", "token", token);
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        waitFor(() -> left(uc, phone) > 0);
        long first = left(uc, phone);
        // The pin is expected to last 1800 seconds; the first reading must lie between 1781 and
        // 1800, allowing for the load time.
        assertTrue("" + first, first > 1780 && first <= 1800);
        // A later, smaller reading shows the countdown ticks.
        waitFor(() -> left(uc, phone) < first);
    }

    /**
     * Finds the adapter item whose UserInfo has this phone, draws that row and reads N from 挂机中
     * 剩余N秒. Returns -1 while there is no adapter or no such row and 0 when the row shows no
     * countdown, so waitFor(left > 0) keeps waiting in both cases.
     */
    static long left(Activity uc, String phone) {
        ListView lv = (ListView) uc.findViewById(R.id.lv_oranList);
        ListAdapter a = lv.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++)
            if (a.getItem(i) instanceof UserInfo && phone.equals(((UserInfo) a.getItem(i)).getPhone())) {
                // getView is called with a null convertView, so each reading comes from a freshly
                // drawn row.
                Matcher m = Pattern.compile("挂机中 剩余(\\d+)秒").matcher(texts(a.getView(i, null, lv)));
                return m.find() ? Long.parseLong(m.group(1)) : 0;
            }
        return -1;
    }

    @Test
    public void dateTextsNeverFail() {
        // null, the word "null", an empty string, non-date text and a cut-off date must all give 0
        // and an empty hint instead of throwing.
        for (String s : new String[]{null, "null", "", "abc", "2024-"}) {
            assertEquals(0, DateUtils.datadesc(s));
            assertEquals("", DateUtils.getHintFromDate(s));
        }
    }
}
