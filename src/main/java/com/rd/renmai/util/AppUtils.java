package com.rd.renmai.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class AppUtils {
    private final Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    /**
     * Same lookup as PingRequest.getversion, for any Context (UpdateService passes a Service);
     * "" if the package cannot be found.
     */
    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Opens the system installer for the downloaded package, as VersionActivity.installApk does.
     */
    public void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
