/*
 * Uploads one file from an UpLoadInfo as a form upload on a background thread behind a progress
 * HUD, then passes the server's reply to an optional listener. Both constructors copy getWxinewm
 * into the file map under file, getNickname into the params under token, and getWxinid under type,
 * skipping null values. The second constructor also sets the HUD title. doInBackground calls
 * UploadUtils.formUpload with the fixed requestURL, and onPostExecute closes the HUD and hands the
 * result to the listener.
 */
package com.rd.renmai.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.rd.renmai.entity.UpLoadInfo;
import com.rd.renmai.util.DialogUtils;
import com.rd.renmai.util.UploadUtils;

import java.util.HashMap;

public class UploadEwmTask extends AsyncTask<Void, Integer, String> {
    HashMap<String, String> params = new HashMap<>();
    HashMap<String, String> fileMap = new HashMap<>();
    DialogUtils dialogUtils;
    UpLoadInfo info;
    private String title;
    public static final String requestURL = "http://upload.app-host.example/ashx/app/upload.ashx";
    private OnFinishedUploadListener finishedListener;

    public interface OnFinishedUploadListener {
        void onFinishedUpload(String result);
    }

    public UploadEwmTask(Activity activity, UpLoadInfo uploadInfo) {
        info = uploadInfo;

        dialogUtils = new DialogUtils(activity);
        if (info.getWxinewm() != null)
            fileMap.put("file", info.getWxinewm());
        if (info.getNickname() != null)
            params.put("token", info.getNickname());
        if (info.getWxinid() != null)
            params.put("type", info.getWxinid());
    }
    public UploadEwmTask(Activity activity, UpLoadInfo uploadInfo, String title) {
        info = uploadInfo;
        this.title = title;

        dialogUtils = new DialogUtils(activity);
        if (info.getWxinewm() != null)
            fileMap.put("file", info.getWxinewm());
        if (info.getNickname() != null)
            params.put("token", info.getNickname());
        if (info.getWxinid() != null)
            params.put("type", info.getWxinid());
    }

    @Override
    protected void onPreExecute() {
        // Without a title from the three-argument constructor, a default uploading label is shown.
        if(title == null) {
            title = "正在上传……";
        }

        dialogUtils.showProgressHUD(title);
    }

    @Override
    protected String doInBackground(Void... pas) {
        String result = "";
        try {
            // Any exception is swallowed and the empty initial value is returned, so the listener
            // sees an empty string both on failure and on an empty reply.
            result = UploadUtils.formUpload(requestURL, params, fileMap);

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The listener is read only in onPostExecute, so it must be set before the upload finishes to
     * receive the result.
     */
    public void setOnFinishedUploadListener(OnFinishedUploadListener listener) {
        this.finishedListener = listener;
    }

    @Override
    protected void onPostExecute(String result) {
        dialogUtils.closeProgressHUD();

        if(finishedListener != null) {
            finishedListener.onFinishedUpload(result);
        }
    }
}
