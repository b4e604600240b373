/*
 * Imports a list of UserInfo entries into the device's contacts as one batch, on a background
 * thread behind a progress HUD. Each entry becomes a new raw contact named with the app name plus
 * its phone number. doInBackground queues insert operations per entry and publishes each processed
 * entry, and onProgressUpdate reports progress on the UI thread using the imported counter. After
 * the loop, all operations are applied in a single applyBatch call, and onPostExecute closes the
 * HUD and toasts the outcome. The contacts it creates carry the same name prefix that
 * ClearContactTask deletes by.
 */
package com.rd.renmai.task;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.rd.renmai.R;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.util.DialogUtils;
import com.rd.renmai.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SaveContactsTask extends AsyncTask<Void, UserInfo, String> {
    DialogUtils dialogUtils;
    /**
     * The counter starts at 1 because onProgressUpdate displays it before incrementing, so the
     * first published entry reads as one imported.
     */
    int imported = 1;
    private Context ctx;
    private List<UserInfo> list;

    public SaveContactsTask(Context context, List<UserInfo> ls) {
        this.ctx = context;
        dialogUtils = new DialogUtils(ctx);
        list = ls;
    }

    @Override
    protected void onPreExecute() {

        dialogUtils.showProgressHUD("正在导入通讯录……");
    }

    @Override
    protected String doInBackground(Void... params) {
        // The result stays as the failure text when the list is null or empty, or when applyBatch
        // throws.
        String result = ctx.getResources().getString(R.string.import_contact_failed);
        try {

            if (list != null && list.size() > 0) {
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                for (UserInfo contact : list) {
                    try {
                        // Entries whose phone is null, empty or the literal text "null" are
                        // skipped. continue jumps past publishProgress as well, so they are not
                        // counted in the progress text.
                        if (contact.getPhone() == null || "".equals(contact.getPhone()) || "null".equals(contact.getPhone())) {
                            continue;
                        }
                        // This is the index the raw contact insert will have in ops; the data rows
                        // below refer back to it so they attach to the contact created in the same
                        // batch. Each saved entry queues four operations, so the first entry gets
                        // index 0 and the second gets index 4.
                        int rawContactInsertIndex = ops.size();

                        //该行代表本次操作
                        ops.add(ContentProviderOperation
                                .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                                .withValue("account_type", null)
                                .withValue("account_name", null)
                                .withYieldAllowed(true)
                                .build());

                        // The name row sets the display name to the app name, a hyphen and the
                        // phone; for example, phone 555 gives "<app name>-555".
                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference("raw_contact_id", rawContactInsertIndex)
                                .withValue("mimetype", "vnd.android.cursor.item/name")
                                .withValue("data1", ctx.getString(R.string.app_name) + "-" + contact.getPhone())
                                .withYieldAllowed(true)
                                .build());


                        // This is always true here because blank phones were skipped above. The
                        // phone is stored as a mobile number.
                        if (contact.getPhone() != null && !"".equals(contact.getPhone())) {
                            ops.add(ContentProviderOperation
                                    .newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactInsertIndex)
                                    .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, "vnd.android.cursor.item/phone_v2")
                                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.getPhone())
                                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                                    .withYieldAllowed(true)
                                    .build());
                        }


                        if ((contact.getPhone() != null && !"".equals(contact.getPhone())) || (contact.getPhone() != null && !"".equals(contact.getPhone()))) {
                            // In the organization row, Phone.NUMBER and Organization.COMPANY are
                            // both the data1 column, so the phone is stored as both company and
                            // title, with the work type.
                            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, rawContactInsertIndex)
                                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.getPhone())
                                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                                    .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, contact.getPhone())
                                    .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                                    .withYieldAllowed(true)
                                    .build());
                        }
                    } catch (Exception ex) {
                        // A failure while building one entry's operations is logged, and the entry
                        // is still published.
                        LogUtils.e("er1:" + ex.getMessage());
                    }
                    publishProgress(contact);
                }
                if (ops != null) {
                    try {
                        // Nothing is written until this single applyBatch call after the loop.
                        // withYieldAllowed on each operation lets the provider yield between
                        // operations during this long batch.
                        ContentProviderResult[] results = ctx.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                        if (results != null) {
                            // The reported count is the size of the whole input list.
                            result = "成功导入通讯录" + list.size() + "条记录";
                        }
                    } catch (Exception ex) {
                        LogUtils.e("er2:" + ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            LogUtils.e("er3:" + ex.getMessage());
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(UserInfo... values) {
        super.onProgressUpdate(values);
        String name;
        // The nick is shown, or the phone when the nick is null. The remaining count is the list
        // size minus imported; with 10 entries, the third update shows 3 imported and 7 remaining.
        if (values[0].getNick() != null) {
            name = values[0].getNick();
        } else {
            name = values[0].getPhone();
        }
        dialogUtils.showProgressIn("正在导入" + name + "，当前已导入" + imported + "条，剩余" + (list.size() - imported) + "条");
        imported++;
    }

    @Override
    protected void onPostExecute(String result) {
        dialogUtils.closeProgressHUD();
        Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
    }
}
