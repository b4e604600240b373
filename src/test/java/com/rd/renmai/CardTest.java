/*
 * Drives NewUserInfoActivity under Robolectric, opened either from a home-screen cell or straight
 * from a card intent, and checks what a visitor sees and can do. It covers the shown fields, the
 * popularity count the backend records, copying the WeChat id, the full-size avatar, saving the QR
 * code to the gallery and importing the number into the phone book. Each test builds its own
 * activity with open. saved counts the UserInfo rows kept in the local database, so the save and
 * import tests can check that one person yields one stored row.
 */
package com.rd.renmai;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.util.ShowMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A person's card (NewUserInfoActivity, with the extra the lists give it): J14-J18 and the saved list. */
public class CardTest extends CardCase {

    /**
     * setup() runs the activity through create, start and resume, so its views exist before the
     * test clicks anything.
     */
    static NewUserInfoActivity open(Intent intent) {
        return Robolectric.buildActivity(NewUserInfoActivity.class, intent).setup().get();
    }

    /**
     * Counts every stored UserInfo row, not only the person under test, so the exact counts
     * asserted below hold only if no other rows are stored.
     */
    static int saved() {
        return DatabaseManager.getInstance().getQueryAll(UserInfo.class).size();
    }

    @Test
    public void homeCellOpensCardAndAddsPopularity() throws Exception {
        // The card owner and the logged-in viewer get two different fresh numbers, so the card
        // shown belongs to someone else.
        String phone = newPhone();
        publishCard(phone);
        loggedIn(newPhone());
        NewMainActivity main = home(phone);
        // Tapping the cell starts the card activity; started returns that intent and open builds
        // the activity from it, so the card sees the extras the home list gave it.
        click(cell(main, "Card" + phone));
        String screen = texts(open(started(main, NewUserInfoActivity.class)));
        assertTrue(screen, screen.contains("Card" + phone) && screen.contains("wx" + phone)
                && screen.contains("desc" + phone) && screen.contains("杭州") && screen.contains("男"));
        // The popularity rises after the card opens, not at once, so the backend's hot count is
        // polled until it reaches 1.
        waitFor(() -> hot(phone) == 1);
    }

    @Test
    public void copyWechatIdNeedsLogin() throws Exception {
        String phone = newPhone();
        // Opened before any login: the copy is refused with a dialog.
        click(open(cardIntent(phone)).findViewById(R.id.tv_copywx));
        assertTrue(dialog().contains("您当前未登陆，该功能需要登陆后方可操作！"));
        loggedIn(newPhone());
        NewUserInfoActivity info = open(cardIntent(phone));
        click(info.findViewById(R.id.tv_copywx));
        assertEquals("微信号已复制", toast());
        // The clipboard's first item must hold exactly the card's WeChat id, "wx" followed by the
        // phone.
        ClipboardManager cm = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx" + phone, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void avatarOpensFullSize() throws Exception {
        loggedIn(newPhone());
        NewUserInfoActivity info = open(cardIntent(newPhone()));
        click(info.findViewById(R.id.iv_usericon));
        Intent intent = started(info, PhotoviewActivity.class);
        // The avatar path reaches the viewer as the single "imgs" extra, and the viewer shows
        // position 1/1 because it is given one image.
        assertEquals("/show2.png", intent.getStringExtra("imgs"));
        PhotoviewActivity photo = Robolectric.buildActivity(PhotoviewActivity.class, intent).setup().get();
        assertEquals("1/1", ((TextView) photo.findViewById(R.id.tv_postion)).getText().toString());
    }

    @Test
    public void saveQrToGallery() throws Exception {
        NewUserInfoActivity info = open(cardIntent(newPhone()));
        click(info.findViewById(R.id.ll_savepic));
        assertTrue(dialog().contains("您确定要下载该用户二维码到相册？"));
        tap("确定");
        // The save ends with a toast, so the test waits for the first toast before looking at the
        // gallery.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(toast(), toast().startsWith("图片已保存到"));
        assertEquals(1, gallery().length);
        assertTrue(gallery()[0].getName().matches("renmaizhushou_\\d+\\.jpg") && gallery()[0].length() > 0);
        // Besides the file, the image is inserted into the media store's external images table,
        // which the shadow resolver records.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(info.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(1, saved());
    }

    @Test
    public void addNumberToPhoneBook() throws Exception {
        String phone = newPhone();
        loggedIn(newPhone());
        click(open(cardIntent(phone)).findViewById(R.id.ll_import));
        assertTrue(dialog().contains("您确定要导入该用户号码到通讯录？"));
        tap("确定");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("成功导入通讯录1条记录", toast());
        // The contact is stored under the name APP-phone, with the card's phone as its number.
        assertEquals(phone, phoneBook().get(APP + "-" + phone));
        assertEquals(1, saved());
    }

    /** Saving and importing one person keeps one row; that person's group card is another row. */
    @Test
    public void savedListKeepsOneRowPerCard() throws Exception {
        String phone = newPhone();
        loggedIn(newPhone());
        NewUserInfoActivity info = open(cardIntent(phone));
        click(info.findViewById(R.id.ll_import));
        tap("确定");
        click(info.findViewById(R.id.ll_savepic));
        tap("确定");
        // Importing and then saving the same person still leaves one stored row.
        assertEquals(1, saved());
        UserInfo group = card(phone);
        group.setWxinewm(null);
        group.setWxingroupewm("/show1.png");
        // A copy of the card with no personal QR code and a group QR code goes through ShowMenu's
        // group menu; it counts as a separate row, so the total becomes 2.
        new ShowMenu(info, group).ShowQunMenuInfo();
        tap("保存二维码到相册");
        assertEquals(2, saved());
        // Three toasts are expected, one each for the import, the personal save and the group
        // save; waiting for the third lets all three jobs end before the test does.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
    }
}
