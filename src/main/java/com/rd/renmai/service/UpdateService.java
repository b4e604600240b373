/*
 * Fetches a JSON version descriptor and, when its version string differs from the installed
 * version name, asks the user to update. It then downloads the package behind a progress bar and
 * hands the file to the installer. checkUpdate drives the flow: its response callback builds an
 * UpdataInfo and calls prop, which shows a non-cancelable dialog whose click listener starts the
 * download. The Context passed to the constructor is used by every step. The hud field is created
 * only inside that click listener, so the download callbacks depend on it being set there first.
 */
package com.rd.renmai.service;

import android.content.Context;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.rd.renmai.R;
import com.rd.renmai.util.AppUtils;
import com.rd.renmai.util.FileUtil;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.ToastUtils;
import com.rd.renmai.view.IcPropmtDialog;
import com.rd.update.UpdataInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateService extends BaseService {

    private Context context;
    /**
     * This listener is optional and is called after each check whose reply parses as JSON, with
     * true when the update prompt was shown.
     */
    private OnNoUpdateListener onNoUpdateListener;

    public void setOnNoUpdateListener(OnNoUpdateListener onNoUpdateListener) {
        this.onNoUpdateListener = onNoUpdateListener;
    }

    public interface OnNoUpdateListener {
        public void onNoUpdate(boolean hasUpdate);
    }

    private KProgressHUD hud;

    public UpdateService(Context context) {
        this.context = context;
    }

    /**
     * The toast appears at once. Network errors are only logged, so in that case neither the
     * dialog nor the listener is reached.
     */
    public void checkUpdate() {
        ToastUtils.show(context, "检查更新");
        OkHttpUtils.post().tag(this)
                .url("http://www.update-host.example/app/version_fsbj_android.xml")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.i("eerr:"+e);
            }

            @Override
            public void onResponse(String s) {
                LogUtils.i("update:"+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optString yields an empty string for a missing key, so a reply without a
                    // version still differs from any non-empty local version and triggers the
                    // prompt.
                    String version = jsonObject.optString("version");
                    String content = jsonObject.optString("description");
                    String url = jsonObject.optString("url");

                    AppUtils appUtils = new AppUtils(context);
                    UpdataInfo updataInfo = new UpdataInfo();
                    updataInfo.setVersion(version + "");
                    updataInfo.setUrl(url);
                    updataInfo.setDescription(content);
                    String local_version = appUtils.getVersionName();
                    boolean hasUpdate = false;
                    // This is a plain string comparison, not an ordering: "1.2" against "1.2.0"
                    // counts as new, and so does a remote version older than the installed one.
                    if (!version.equals(local_version)) {//有新版本才处理，没有就不处理
                        prop(updataInfo);
                        hasUpdate = true;
                    }
                    // The listener runs after the prompt has been shown, with false only when the
                    // versions matched.
                    if (onNoUpdateListener != null) {
                        onNoUpdateListener.onNoUpdate(hasUpdate);
                    }
                } catch (JSONException e) {
                    LogUtils.i("rrr:"+e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    private void prop(UpdataInfo updataInfo) {
        final String url = updataInfo.getUrl();
        final String version = updataInfo.getVersion();
        final IcPropmtDialog icPropmtDialog = new IcPropmtDialog(context, R.style.CustomDialog);
        icPropmtDialog.setMessage(updataInfo.getDescription());
        icPropmtDialog.setCancelable(false);
        icPropmtDialog.setArgs(new boolean[]{true, false});
        icPropmtDialog.setBtnNames(new String[]{"更新", "取消"});
        icPropmtDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                icPropmtDialog.dismiss();
                // This is a determinate bar from 0 to 100 that the user cannot dismiss; only the
                // download's error or success callback dismisses it.
                hud = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.BAR_DETERMINATE)
                        .setMaxProgress(100);
                hud.setCancellable(false);
                hud.setLabel("新版本下载...");
                hud.setProgress(0);
                hud.show();

                String path = FileUtil.SDPATH + "version/";
                // Any exception from creating the version directory is ignored, and the download
                // goes ahead anyway.
                try {
                    FileUtil.createSDDir("version/");
                } catch (Exception e) {
                }
                OkHttpUtils.get().url(url).build()
                        .execute(new FileCallBack(path, "fansbang_v" + version + "_" + System.currentTimeMillis() + ".jar") {
                            @Override
                            public void inProgress(float progress, long total) {
                                // The fraction from 0 to 1 is scaled to the bar's 0 to 100 range
                                // by truncation, so 0.375 becomes 37.
                                int pro = (int) (100 * progress);
                                hud.setProgress(pro);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                hud.dismiss();
                                ToastUtils.show(context, "下载新版本失败");
                            }

                            @Override
                            public void onResponse(File response) {
                                hud.dismiss();
                                AppUtils appUtils = new AppUtils(context);
                                // The saved file's path goes to AppUtils.installApk.
                                appUtils.installApk(response.getPath());
                            }
                        });
            }
        });
        icPropmtDialog.show();
    }
}
