/*
 * Checks a remote XML description of the latest release against the installed version name and,
 * when they differ, offers to download and install the new package. checkUpdateInfo stores the
 * calling activity and starts CheckVersionTask. The task fetches and parses the XML on a
 * background thread into the shared info field and reports the outcome to handler as a message.
 * handler shows the prompt dialog or a failure toast. Accepting the prompt runs downLoadApk, which
 * streams the file with a progress bar and passes it to AppUtils for installation, so info and act
 * must be set before the dialog or the download run.
 */
package com.rd.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.rd.renmai.R;
import com.rd.renmai.util.AppUtils;
import com.rd.renmai.util.FileUtil;
import com.rd.renmai.util.ToastUtils;
import com.rd.renmai.view.IcPropmtDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;

/**
 * 检查更新
 */

public class VersionActivity extends Activity {

    /**
     * getClass() gives the runtime class, so a subclass logs under its own full name.
     */
    private final String TAG = getClass().getName();

    /**
     * Parsed release data from the server, written by the background task and read later by the
     * dialog and the download, so both depend on a check having succeeded first.
     */
    private UpdataInfo info;

    private String localVersion;

    /**
     * The activity passed to checkUpdateInfo; it is used instead of this for dialogs, toasts, the
     * progress bar and installation.
     */
    private Activity act;

    private Button getVersion;
    private KProgressHUD hud;
    /**
     * 获取更新信息
     */

    public void checkUpdateInfo(Activity activity) {
        try {
            act = activity;

            // If the package lookup throws, the catch below swallows it and no check task is
            // started.
            localVersion = getVersionName(act);//本地版本号

            new CheckVersionTask().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getVersionName(Activity act) throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = act.getPackageManager();
        //获取当前应用的包信息
        PackageInfo packInfo = packageManager.getPackageInfo(act.getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * Codes for messages sent to handler; UPDATA_NONEED is sent when the versions match, and
     * handleMessage takes no action for it.
     */
    private final int UPDATA_NONEED = 0;
    private final int UPDATA_CLIENT = 1;
    private final int GET_UNDATAINFO_ERROR = 2;
    private final int SDCARD_NOMOUNTED = 3;
    private final int DOWN_ERROR = 4;


    /**
     * 检查是否更新
     */
    public class CheckVersionTask extends AsyncTask<Void, Void, Boolean> {

        InputStream is;
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }


        @Override
        protected Boolean doInBackground(Void... params) {

            try {

                String path = "http://www.update-server.example/app/version_fsbj_android.xml";

                URL url = new URL(path);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only a connect timeout of 5000 ms is set here; reads use the connection's
                // default.
                conn.setConnectTimeout(5000);

                conn.setRequestMethod("GET");
                //获得返回的状态码，如果成功为200
                int code = conn.getResponseCode();
                if (code == 200) {
                    //返回的是字节输入流
                    is = conn.getInputStream();
                }

                //解析is--》xml
                info = UpdataInfoParser.getUpdataInfo(is);


                //判断当前的版本和服务器配置版本是否相同
                if (info.getVersion().equals(localVersion)) {
                    Log.i(TAG, "版本号相同");
                    // Results go through handler rather than touching the UI directly, because
                    // this runs on the task's worker thread.
                    Message msg = new Message();
                    msg.what = UPDATA_NONEED;
                    handler.sendMessage(msg);

                } else {
                    // Any inequality of the two strings lands here, including a server version
                    // older than the installed one, or "1.0" against "1.0.0".
                    Log.i(TAG, "版本号不相同 ");
                    //提示用户更新
                    Message msg = new Message();
                    msg.what = UPDATA_CLIENT;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {

                //出现异常，通知获取更新信息失败
                Message msg = new Message();
                // Any failure, whether network, parsing or a missing field, ends in the error
                // toast instead of propagating.
                msg.what = GET_UNDATAINFO_ERROR;
                handler.sendMessage(msg);
                e.printStackTrace();
            }
            // This is false on every path, so onPostExecute never opens the dialog itself; the
            // dialog comes only from the UPDATA_CLIENT message.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                showUpdataDialog();
            }
            super.onPostExecute(result);
        }
    }

    /*
      * 处理消息机制
      */
    Handler handler = new Handler() {

        // A Handler built with no arguments binds to the looper of the thread that constructs this
        // object, so these cases run there and not on the task's worker thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATA_NONEED:
                    break;
                case UPDATA_CLIENT:
                    //对话框通知用户升级程序
                    showUpdataDialog();
                    break;
                case GET_UNDATAINFO_ERROR:
                    ToastUtils.show(act,"获取服务器更新信息失败");
                    break;
                case DOWN_ERROR:
                    ToastUtils.show(act,"下载新版本失败");
                    //下载apk失败
                    break;
            }
        }

        ;
    };

    /*
     * 弹出对话框通知用户更新程序
     */
    protected void showUpdataDialog() {
        // The dialog is not cancellable, so back press or an outside touch cannot close it; the
        // listener dismisses it before the download starts.
        final IcPropmtDialog icPropmtDialog=new IcPropmtDialog(act,R.style.CustomDialog);
        icPropmtDialog.setTitle("版本升级");
        icPropmtDialog.setMessage(info.getDescription());
        icPropmtDialog.setCancelable(false);
        icPropmtDialog.setArgs(new boolean[]{true,true});
        icPropmtDialog.setBtnNames(new String[]{"更新","取消"});
        icPropmtDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icPropmtDialog.dismiss();
                downLoadApk();
            }
        });
        icPropmtDialog.show();

    }

    /*
     * 从服务器下载APK
     */
    protected void downLoadApk() {
        // The determinate bar runs from 0 to 100 to match inProgress; it is not cancellable, so it
        // stays until onError or onResponse dismisses it.
        hud = KProgressHUD.create(act)
                .setStyle(KProgressHUD.Style.BAR_DETERMINATE)
                .setMaxProgress(100);
        hud.setCancellable(false);
        hud.setLabel("新版本下载...");
        hud.setProgress(0);
        hud.show();
        String path=FileUtil.SDPATH + "version/";
        // A failure creating the directory is ignored, and the download is still attempted into
        // path.
        try{//创建下载目录
            FileUtil.createSDDir("version/");
        }catch (Exception e){
        }
        // The file name joins a prefix, the server version and the current milliseconds, so
        // version 2.1 fetched at 1000 ms gives a name ending _v2.1_1000.jar, and later downloads
        // get different names.
        OkHttpUtils
                .get()
                .url(info.getUrl())
                .build()
                .execute(new FileCallBack(path, "fansbang_v"+info.getVersion()+"_"+System.currentTimeMillis()+".jar")
                {

                    @Override
                    public void onError(Call call, Exception e) {
                        hud.dismiss();
                        // Posted to handler so the failure toast follows the same message path as
                        // the check results.
                        handler.sendEmptyMessage(DOWN_ERROR);
                    }

                    @Override
                    public void onResponse(File response) {
                        hud.dismiss();
                        AppUtils appUtils=new AppUtils(act);
                        appUtils.installApk(response.getPath());
                    }

                    @Override
                    public void inProgress(float progress, long total) {
                        // progress is a fraction from 0 to 1; 0.437 becomes 43 after truncation.
                        int pro = (int) (progress*100);
                        hud.setProgress(pro);
                    }
                });
    }
    /**
     * Opens the system installer with ACTION_VIEW on a file Uri carrying the package-archive MIME
     * type, started in a new task.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
                       //执行动作
                       intent.setAction(Intent.ACTION_VIEW);
                       // 在新任务中启动
                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                       //执行的数据类型
                       intent.setDataAndType(Uri.fromFile(file),
                               "application/vnd.android.package-archive");
                       act.startActivity(intent);
    }
}
