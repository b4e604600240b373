/*
 * Downloads one image per UserInfo into DCIM/Camera on external storage, registers each file with
 * the gallery, and drives a determinate progress HUD. The type chosen at construction picks which
 * url is read from each entry. doInBackground calls saveImage for each entry and publishes a
 * running count of successes. onProgressUpdate turns that count into a percentage of the list
 * size, and onPostExecute dismisses the HUD and toasts the result.
 */
package com.rd.renmai.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.rd.renmai.R;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.service.BaseService;
import com.rd.renmai.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class SaveImagesTask extends AsyncTask<Void, Integer, String> {
    private Context ctx;
    private List<UserInfo> downList;
    private KProgressHUD hud;
    /**
     * A value of 0 reads getWxinewm and 1 reads getWxingroupewm. Any other value leaves the url
     * empty, so no image is saved for that entry.
     */
    private int type = 0;
    /**
     * This is the number of images saved so far; it is incremented before each publish.
     */
    int count = 0;

    public SaveImagesTask(Context context, List<UserInfo> ls) {
        this.ctx = context;
        downList = ls;
    }

    public SaveImagesTask(Context context, List<UserInfo> ls, int type) {
        this.ctx = context;
        downList = ls;
        this.type = type;
    }
    @Override
    protected void onPreExecute() {
        hud = KProgressHUD.create(ctx)
                .setStyle(KProgressHUD.Style.BAR_DETERMINATE)
                .setMaxProgress(100);
        hud.setCancellable(false);
        hud.setLabel("正在下载...");
        hud.setProgress(0);
        hud.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        // The result keeps the failure text unless at least one image is saved.
        String result = ctx.getResources().getString(R.string.save_picture_failed);
        try {
            // The folder is created with its parents when missing.
            File appDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            for (UserInfo userInfo : downList) {
                String url = "";
                if(type == 1) {
                    url = userInfo.getWxingroupewm();
                }else if(type == 0) {
                    url = userInfo.getWxinewm();
                }
                if (saveImage(ctx, appDir, url)) {
                    publishProgress(++count);
                    // This is set on every success, so a single saved image is enough for the
                    // success message even when others fail.
                    result = ctx.getResources().getString(R.string.save_picture_success, appDir.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            // Any exception replaces the result, including a success message set earlier.
            result = "出意外了！";
        }
        return result;
    }

    /**
     * Saves one image (relative paths get the service base url) into appDir and the gallery.
     * Returns false when the url is empty or the image could not be loaded.
     */
    static boolean saveImage(Context ctx, File appDir, String url) {
        // A null url, an empty url and the text "null" all count as no image, and the method
        // returns false.
        if (url != null && !url.equals("") && !url.equals("null")) {
            String imgurl = url;
            // relative paths are resolved against the service base url
            if (!imgurl.startsWith("http")) {
                // For example, "/img/a.png" becomes BaseService.baseUrl followed by "/img/a.png".
                imgurl = BaseService.baseUrl + imgurl;
            }
            Bitmap image = null;
            try {
                // This blocks the background thread until Glide delivers a 300 by 300 bitmap. A
                // load failure leaves image null, so the method returns false.
                image = Glide.with(ctx).load(imgurl)
                        .asBitmap()
                        .into(300, 300)
                        .get();
            } catch (Exception e) {
                LogUtils.e("err:L4"+e.getMessage());
            }
            if (image != null) {
                // The file name is built from the current time in milliseconds.
                String fileName = "renmaizhushou_" + System.currentTimeMillis() + ".jpg";
                File file = new File(appDir, fileName);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // The image is written as JPEG at quality 100. A write failure is only logged
                    // and does not change the return value.
                    image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } catch (FileNotFoundException e) {
                    LogUtils.e("err:L3"+e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    LogUtils.e("err:L2"+e.getMessage());
                    e.printStackTrace();
                }
                try {
                    // The saved file is also added to the MediaStore images collection under the
                    // same file name.
                    MediaStore.Images.Media.insertImage(ctx.getContentResolver(),
                            file.getAbsolutePath(), fileName, null);
                } catch (FileNotFoundException e) {
                    LogUtils.e("err:L1"+e.getMessage());
                    e.printStackTrace();
                }
                // The scan broadcast asks the media scanner to index the saved file's path.
                ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                return true;

            }
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if(values[0]>0) {
            // The bar shows a percentage of the whole list; 3 saved out of 8 gives (int)(3/8*100)
            // = 37. Only successes are counted, so when entries fail the bar ends below 100.
            hud.setProgress((int)(values[0] *1.0f/ downList.size()*100));
            hud.setLabel("正在下载第"+values[0]+"张图片");
        }
    }

    @Override
    protected void onPostExecute(String result) {
        hud.dismiss();
        Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
    }
}
