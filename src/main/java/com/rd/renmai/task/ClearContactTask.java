/*
 * Deletes every device contact whose display name starts with the app name string, working on a
 * background thread while a progress HUD shows each name. onPreExecute opens the HUD, and
 * doInBackground walks the contacts cursor and publishes each removed name. onProgressUpdate then
 * updates the HUD text on the UI thread, and onPostExecute closes the HUD and toasts the result.
 */
package com.rd.renmai.task;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.rd.renmai.R;
import com.rd.renmai.util.DialogUtils;
import com.rd.renmai.util.LogUtils;

public class ClearContactTask extends AsyncTask<Void, String, String> {
    DialogUtils dialogUtils;
    private Context ctx;

    public ClearContactTask(Context context) {
        this.ctx = context;
        dialogUtils = new DialogUtils(ctx);
    }

    @Override
    protected void onPreExecute() {

        dialogUtils.showProgressHUD("正在清理通讯录……");
    }

    @Override
    protected String doInBackground(Void... params) {
        // The result stays as the failure text unless the whole scan finishes without an
        // exception.
        String result = "清理失败";
        try {
            ContentResolver cr = ctx.getContentResolver();
            Cursor contactsCur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

            while (contactsCur.moveToNext()) {
                // 处理好友信息
                String name = contactsCur.getString(contactsCur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // This matches the prefix SaveContactsTask gives the contacts it creates: the app
                // name, a hyphen, then the phone number.
                if(name != null && name.startsWith(ctx.getString(R.string.app_name))) {
                    // The raw contact id is read before deleting, so its raw contact row can be
                    // removed by id after the aggregate row.
                    int rawContactId = contactsCur.getInt(contactsCur.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID));
                    String contactId = contactsCur.getString(contactsCur.getColumnIndex(ContactsContract.Contacts._ID));


                    String where = ContactsContract.Contacts._ID + " =?";
                    String[] whereparams = new String[]{contactId};
                    // Both the aggregate contact row and the raw contact behind its display name
                    // are deleted.
                    ctx.getContentResolver().delete(ContactsContract.Contacts.CONTENT_URI,where, whereparams);
                    ctx.getContentResolver().delete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId), null, null);
                    // The name is published only for contacts that matched the prefix and were
                    // deleted.
                    publishProgress(name);
                }
            }
            contactsCur.close();
            // The result is reached only after the cursor is fully walked and closed; any earlier
            // exception keeps the failure text.
            result = "清理成功";
        } catch (Exception ex) {
            LogUtils.e("er3:" + ex.getMessage());
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        dialogUtils.showProgressIn("正在清理" + values[0] );
    }

    @Override
    protected void onPostExecute(String result) {
        dialogUtils.closeProgressHUD();
        Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
    }
}
