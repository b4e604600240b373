/*
 * Robolectric tests that drive three import screens against the backend replacement and the
 * in-memory phone book from ToolTest. HuFenActivity lists mutual fans page by page,
 * AccurateUserActivity imports by number segment, and AreaUserActivity imports by province, city
 * and operator. Most tests first log in a member with member(level), then build the screen, fill
 * fields or tap rows, confirm the dialog with tap("确定"), wait for the result toast and read the
 * phone book back. The phone book is empty at the start of each test because ToolTest registers a
 * new provider before every test, so the counts checked here come only from that test's own steps.
 */
package com.rd.renmai;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J22–J25: importing numbers into the phone book and clearing them; the import screens' checks and VIP gate. */
public class ToolImportTest extends ToolTest {

    /**
     * The cast fails with a ClassCastException if the id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every contact is named "<app_name>-<number>" and carries a number with this prefix. */
    private static void assertImported(Map<String, String> book, int count, String prefix) {
        // Passes the map as the message, so a failed count shows every contact.
        assertEquals(book.toString(), count, book.size());
        for (Map.Entry<String, String> e : book.entrySet()) {
            assertTrue(e.toString(), e.getValue().startsWith(prefix));
            // An imported contact's name is the app name, a dash and its own number, so name and
            // value must agree.
            assertEquals(APP + "-" + e.getValue(), e.getKey());
        }
    }

    @Test
    public void mutualFansImportsTheSelectedPeople() throws Exception {
        // Level 3 passes the VIP gate; belowVipTheImportScreensOfferRecharge shows that level 2
        // gets the recharge prompt instead.
        member(3);
        // Adding a fresh number to the name makes the row text different from other cards, so
        // tapRow finds this card.
        String a = publish("ucard.ashx", "保定", "互粉甲" + newPhone(), 1);
        String b = publish("ucard.ashx", "保定", "互粉乙" + newPhone(), 1);
        HuFenActivity h = Robolectric.buildActivity(HuFenActivity.class).setup().get();
        ListView list = h.findViewById(R.id.lv_oranList);
        // The list fills in from a backend reply, so the test polls until the row appears.
        waitFor(() -> rows(list).toString().contains("互粉甲"));
        tapRow(list, "互粉甲");
        tapRow(list, "互粉乙");
        // The select-all label shows how many rows are selected, here the two tapped rows.
        assertEquals("全选(2)", text(h, R.id.tv_sel));
        click(h.findViewById(R.id.ll_import));
        assertTrue(dialog(), dialog().contains("您即将导入号码条数为：2条，确定导出？"));
        tap("确定");
        waitFor(() -> toast().equals("成功导入通讯录2条记录"));
        Map<String, String> book = phoneBook();
        assertEquals(2, book.size());
        assertEquals(a, book.get(APP + "-" + a));
        assertEquals(b, book.get(APP + "-" + b));
    }

    @Test
    public void mutualFansImportTakesAtMostFifty() throws Exception {
        member(3);
        // With no rows selected, import only shows a toast and opens no dialog.
        click(Robolectric.buildActivity(HuFenActivity.class).setup().get().findViewById(R.id.ll_import));
        waitFor(() -> toast().equals("当前没有选择数据"));
        // Each page holds 20 rows, so 51 cards come back as pages of 20, 20 and 11. That gives 51
        // rows, more than the 50 an import takes.
        for (int i = 0; i < 51; i++) {
            publish("ucard.ashx", "保定", "批量" + i, 1);
        }
        HuFenActivity h = Robolectric.buildActivity(HuFenActivity.class).setup().get();
        ListView list = h.findViewById(R.id.lv_oranList);
        waitFor(() -> size(list) == 20);
        // This bypasses click(), so the list can be checked before the reply is run.
        h.findViewById(R.id.loadMoreButton).performClick(); // the main thread is not run: the reply waits for it
        // Waits until the reply has been posted to the main looper but not run.
        queued();
        assertEquals(20, size(list)); // the shown rows change on the UI thread only
        // waitFor lets the posted reply run, and the second page brings the list to 40 rows.
        waitFor(() -> size(list) == 40);
        click(h.findViewById(R.id.loadMoreButton));
        waitFor(() -> size(list) > 50);
        // Ticking the header box selects every row, so the label then shows the full row count.
        click(((View) h.findViewById(R.id.tv_sel).getParent()).findViewById(R.id.cbx_sel)); // rows have a cbx_sel too
        assertEquals("全选(" + size(list) + ")", text(h, R.id.tv_sel));
        click(h.findViewById(R.id.ll_import));
        assertTrue(dialog(), dialog().contains("您当前要导入的号码超过100条，目前最多只能导出50条，确定导出？"));
        tap("确定");
        // Only 50 of the 51 selected numbers are saved.
        waitFor(() -> toast().equals("成功导入通讯录50条记录"));
        assertEquals(50, phoneBook().size());
    }

    @Test
    public void failedLoadMoreSkipsNoPage() throws Exception {
        // 41 cards make pages of 20, 20 and 1, so there is always a second page to compare
        // against.
        for (int i = 0; i < 41; i++) {
            publish("ucard.ashx", "保定", "翻页" + i, 1);
        }
        HuFenActivity h = Robolectric.buildActivity(HuFenActivity.class).setup().get();
        ListView list = h.findViewById(R.id.lv_oranList);
        waitFor(() -> size(list) == 20);
        // Offline, the first load-more fails, and settle() lets that failure finish before the
        // connection comes back.
        offline(true);
        click(h.findViewById(R.id.loadMoreButton));
        settle();
        offline(false);
        click(h.findViewById(R.id.loadMoreButton));
        waitFor(() -> size(list) > 20);
        // The first name on page 2 must start the new rows at index 20. That shows the failed
        // attempt did not move the page index on to 3.
        String second = new JSONArray(api("ucard.ashx", "type", "list", "city", "", "i", "2")).getJSONObject(0).getString("name");
        assertTrue(rows(list).get(20), rows(list).get(20).contains(second));
    }

    @Test
    public void segmentImportFillsThePhoneBook() throws Exception {
        member(3);
        AccurateUserActivity a = Robolectric.buildActivity(AccurateUserActivity.class).setup().get();
        // A 7-digit segment with a count of 5 passes both checks of the segment screen.
        type(a, R.id.edit_code, "1380013");
        type(a, R.id.edit_count, "5");
        click(a.findViewById(R.id.btn_import));
        assertTrue(dialog(), dialog().contains("您确定要执行此操作，此操作不可取消？"));
        tap("确定");
        waitFor(() -> toast().equals("成功导入通讯录5条记录"));
        assertImported(phoneBook(), 5, "1380013");
    }

    /** An empty answer saves no blank contact (segment and area screens alike). */
    @Test
    public void importOfNoNumbersSavesNothing() throws Exception {
        member(3);
        AccurateUserActivity a = Robolectric.buildActivity(AccurateUserActivity.class).setup().get();
        // The backend returns no numbers for this segment, so the screen shows the failure toast
        // and adds nothing.
        type(a, R.id.edit_code, "0000000");
        type(a, R.id.edit_count, "5");
        click(a.findViewById(R.id.btn_import));
        tap("确定");
        waitFor(() -> toast().equals("获取数据失败"));
        // Clears the first toast, so the next wait cannot match the earlier "获取数据失败".
        ShadowToast.reset();
        AreaUserActivity b = Robolectric.buildActivity(AreaUserActivity.class).setup().get();
        // Province loading is asynchronous; "北京" appears in the city field once it has finished.
        waitFor(() -> text(b, R.id.edit_city).equals("北京"));
        type(b, R.id.edit_operator, "无");
        type(b, R.id.edit_num, "3");
        click(b.findViewById(R.id.btn_import));
        tap("确定");
        waitFor(() -> toast().equals("获取数据失败"));
        assertEquals(0, phoneBook().size());
    }

    @Test
    public void segmentImportChecksSegmentAndAtMostHundred() throws Exception {
        member(3);
        AccurateUserActivity a = Robolectric.buildActivity(AccurateUserActivity.class).setup().get();
        // A 6-digit segment is rejected at once: the toast is checked without waiting.
        type(a, R.id.edit_code, "138001");
        type(a, R.id.edit_count, "5");
        click(a.findViewById(R.id.btn_import));
        assertEquals("请输入正确的号段！", toast());
        type(a, R.id.edit_code, "1380013");
        type(a, R.id.edit_count, "101");
        click(a.findViewById(R.id.btn_import));
        assertEquals("一次最多只能导入100条！", toast());
        // A count beyond int range still gets the limit message rather than an error.
        type(a, R.id.edit_count, "99999999999");
        click(a.findViewById(R.id.btn_import));
        assertEquals("一次最多只能导入100条！", toast());
        // 100 is the largest count allowed and leads to the confirm dialog.
        type(a, R.id.edit_count, "100");
        click(a.findViewById(R.id.btn_import));
        assertTrue(dialog(), dialog().contains("您确定要执行此操作，此操作不可取消？"));
    }

    @Test
    public void areaImportByProvinceCityAndOperator() throws Exception {
        member(3);
        AreaUserActivity a = Robolectric.buildActivity(AreaUserActivity.class).setup().get();
        waitFor(() -> text(a, R.id.edit_city).equals("北京"));
        click(a.findViewById(R.id.rl_province));
        // Picking a province loads its cities, fills in the first one and opens the city chooser.
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list), "河北");
        waitFor(() -> text(a, R.id.edit_city).equals("石家庄") && dialog().contains("唐山"));
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list), "唐山");
        click(a.findViewById(R.id.rl_operator));
        // The operator chooser is a NumberPicker in a dialog, found by its type.
        NumberPicker picker = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        assertEquals("联通", picker.getDisplayedValues()[1]);
        // Value 1 is "联通", as the assertion above checks.
        picker.setValue(1);
        tap("确定");
        assertEquals("河北 唐山 联通", text(a, R.id.edit_province) + " " + text(a, R.id.edit_city) + " " + text(a, R.id.edit_operator));
        type(a, R.id.edit_num, "3");
        click(a.findViewById(R.id.btn_import));
        tap("确定");
        waitFor(() -> toast().equals("成功导入通讯录3条记录"));
        // The assertion expects numbers beginning 1561322 for 唐山 with 联通.
        assertImported(phoneBook(), 3, "1561322");
    }

    @Test
    public void areaImportChecksOperatorAndAtMostHundred() throws Exception {
        member(3);
        AreaUserActivity a = Robolectric.buildActivity(AreaUserActivity.class).setup().get();
        waitFor(() -> text(a, R.id.edit_city).equals("北京"));
        type(a, R.id.edit_num, "5");
        click(a.findViewById(R.id.btn_import));
        // Without an operator, the number field alone is rejected with a toast.
        assertEquals("请选择运营商！", toast());
        type(a, R.id.edit_operator, "移动");
        type(a, R.id.edit_num, "101");
        click(a.findViewById(R.id.btn_import));
        assertEquals("一次最多只能导入100条！", toast());
        // As on the segment screen, an over-long count gives the limit message.
        type(a, R.id.edit_num, "99999999999");
        click(a.findViewById(R.id.btn_import));
        assertEquals("一次最多只能导入100条！", toast());
    }

    /** The province load failed: the province field loads them again; the city field asks for a province. */
    @Test
    public void areaFieldsAfterAFailedProvinceLoad() throws Exception {
        // Offline while the screen is created, so the first province load fails.
        offline(true);
        AreaUserActivity a = Robolectric.buildActivity(AreaUserActivity.class).setup().get();
        settle();
        offline(false);
        // With no provinces loaded, tapping the province field loads them again and opens the
        // chooser.
        click(a.findViewById(R.id.rl_province));
        waitFor(() -> dialog().contains("河北"));
        click(a.findViewById(R.id.rl_city));
        // The city field needs a chosen province; the chooser above was left without one.
        assertEquals("请选择省份！", toast());
        click(a.findViewById(R.id.rl_province)); // the chooser again, still with none chosen
    }

    @Test
    public void clearRemovesOnlyTheAppsContacts() throws Exception {
        member(3);
        // Two contacts carry the app's name prefix and one does not; clearing must keep only the
        // one without it.
        addContact(APP + "-13900000001");
        addContact("张三");
        addContact(APP + "-13900000002");
        AccurateUserActivity a = Robolectric.buildActivity(AccurateUserActivity.class).setup().get();
        // Clear is started from the segment screen, and it asks for confirmation before anything
        // is removed.
        click(a.findViewById(R.id.btn_clear));
        assertTrue(dialog(), dialog().contains("您确定要清理通讯录？"));
        tap("确定");
        waitFor(() -> toast().equals("清理成功"));
        assertEquals("[张三]", phoneBook().keySet().toString());
    }

    @Test
    public void belowVipTheImportScreensOfferRecharge() throws Exception {
        member(2);
        // Each pair is a screen and the button that opens the gate. On the area screen the clear
        // button is gated too.
        Object[][] screens = {{AccurateUserActivity.class, R.id.btn_import}, {AreaUserActivity.class, R.id.btn_clear},
                {HuFenActivity.class, R.id.ll_import}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) s[0]).setup().get();
            click(a.findViewById((Integer) s[1]));
            assertTrue(s[0] + dialog(), dialog().contains("该功能仅VIP会员可以使用，是否开通VIP会员？"));
            tap("确定");
            // Confirming the prompt starts the recharge screen, read as the last intent the
            // activity started.
            assertEquals(NewRechargeActivity.class.getName(), lastStarted(a).getComponent().getClassName());
        }
        // None of the gated screens saved a contact.
        assertEquals(0, phoneBook().size());
    }
}
