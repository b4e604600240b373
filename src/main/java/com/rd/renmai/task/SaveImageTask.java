/*
 * doInBackground runs off the UI thread. It makes the target folder under external storage if
 * needed, hands the file work to SaveImagesTask.saveImage, and returns a message. onPostExecute
 * then shows that message as a toast on the UI thread.
 */
package com.rd.renmai.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.rd.renmai.R;

import java.io.File;

/**
 * Saves one QR image to the gallery: execute(url). Same folder, naming and toasts as
 * SaveImagesTask, which saves the images of a list.
 */
public class SaveImageTask extends AsyncTask<String, Void, String> {
    private Context ctx;

    public SaveImageTask(Context context) {
        this.ctx = context;
    }

    @Override
    protected String doInBackground(String... params) {
        // The result starts as the failure text, so a false from saveImage still reports failure.
        String result = ctx.getResources().getString(R.string.save_picture_failed);
        try {
            File appDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            if (SaveImagesTask.saveImage(ctx, appDir, params[0])) {
                result = ctx.getResources().getString(R.string.save_picture_success, appDir.getAbsolutePath());
            }
        } catch (Exception e) {
            // Any exception replaces the result with this fixed message instead of the failure
            // text.
            result = "出意外了！";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
    }
}
