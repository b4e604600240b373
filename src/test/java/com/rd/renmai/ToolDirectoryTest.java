/*
 * Covers UserCenterActivity, the card directory. It is opened from the first item of the home
 * grid, filtered by a province and city picked in a popup with two lists, paged by loadMoreButton,
 * and headed by a label that asks for a card until the user's own card has a QR code. The popup's
 * lists are read from the popup window Robolectric recorded last. The list's reply handler is read
 * by reflection, to catch the moment a page reply has arrived but not yet been handled.
 */
package com.rd.renmai;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: the card directory by city, reached from the home grid, and its own-card header. */
public class ToolDirectoryTest extends ToolTest {

    /**
     * Finds a list by view id inside the popup the app showed most recently.
     */
    private static ListView popupList(int id) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void directoryShowsTheCardsOfTheCityPickedInThePopup() throws Exception {
        String mine = "唐山名片" + newPhone(), other = "保定名片" + newPhone();
        publish("ucard.ashx", "唐山", mine, 1);
        publish("ucard.ashx", "保定", other, 1);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> texts(main).contains("名片库"));
        lastStarted(main);
        // Grid position 0 opens the directory.
        first(main.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        Intent open = lastStarted(main);
        assertEquals(UserCenterActivity.class.getName(), open.getComponent().getClassName());
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class, open).setup().get();
        ListView list = uc.findViewById(R.id.lv_oranList);
        // Before any city is picked, the list includes the 保定 card.
        waitFor(() -> rows(list).toString().contains(other));
        waitFor(() -> { // the provinces may still be loading: then the popup lists none; close it and retry
            click(uc.findViewById(R.id.ll_area));
            if (size(popupList(R.id.rootcategory)) > 0) {
                return true;
            }
            shadowOf(app()).getLatestPopupWindow().dismiss();
            return false;
        });
        tapRow(popupList(R.id.rootcategory), "河北");
        waitFor(() -> size(popupList(R.id.childcategory)) > 0);
        // Tapping 河北 in the root list fills the child list with its cities, and 唐山 is then chosen
        // from it.
        tapRow(popupList(R.id.childcategory), "唐山");
        assertEquals("唐山", ((TextView) uc.findViewById(R.id.tv_city)).getText().toString());
        waitFor(() -> !rows(list).toString().contains(other));
        // Once the 保定 card has left the list, the first row must be the 唐山 card and every item's
        // city 唐山.
        assertTrue(rows(list).toString(), rows(list).get(0).contains(mine));
        for (int i = 0; i < size(list); i++) {
            assertEquals("唐山", ((UserInfo) list.getItemAtPosition(i)).getCity());
        }
    }

    /** A next page is taken into the list only when the list is told of it. */
    @Test
    public void nextPageChangesTheListOnlyWithItsNotice() throws Exception {
        // 21 cards in 邯郸 fill one page of 20 plus one more.
        for (int i = 0; i < 21; i++) {
            publish("ucard.ashx", "邯郸", "页" + i, 1);
        }
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        ListView list = uc.findViewById(R.id.lv_oranList);
        waitFor(() -> list.getCount() > 20);
        // The handler field is read by reflection so the test can see the page reply posted as
        // message 1 before the main thread handles it.
        Handler replies = (Handler) BeanBase.field(uc, "handler_adapter1");
        uc.findViewById(R.id.loadMoreButton).performClick();
        for (int t = 0; !replies.hasMessages(1); t++) { // the page has come, the main thread has not yet run
            // 750 rounds of 20 ms bound the wait at about 15 seconds.
            assertTrue(t < 750);
            Thread.sleep(20);
        }
        // While the reply waits, the list's count must still match its adapter's count: the
        // adapter must not change without notifying the list.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    @Test
    public void headerAsksForACardUntilMineHasAQrCode() throws Exception {
        Account me = member(1);
        // The user's card is stored without a QR code, so the header offers 上传名片.
        api("ucard.ashx", "type", "add", "token", me.getToken(), "name", "无码" + me.getPhone());
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        TextView label = uc.findViewById(R.id.tv_zhiding);
        waitFor(() -> label.getText().toString().equals("上传名片"));
        click(uc.findViewById(R.id.ll_zhiding));
        Intent publish = lastStarted(uc);
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        api("ucard.ashx", "type", "add", "token", me.getToken(), "qrcode", "/upload/q.jpg"); // published there
        // Returning RESULT_OK from the form reloads the card; since it now has a QR code, the
        // header becomes 刷新置顶.
        shadowOf(uc).receiveResult(publish, Activity.RESULT_OK, null);
        waitFor(() -> label.getText().toString().equals("刷新置顶"));
    }
}
