package com.rd.renmai.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

public final class FileCache {
    private static int count;

    /**
     * A new picture path in FileUtil.SDPATH (created if missing). The counter keeps two calls in
     * the same millisecond apart: PublishActivity asks twice in a row, for the photo and its crop.
     */
    public static synchronized String getNewPicPath(Context context) {
        try {
            FileUtil.createSDDir("");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return FileUtil.SDPATH + System.currentTimeMillis() + "_" + (++count) + ".jpg";
    }

    public static File saveBitmapToPath(Bitmap bm, String path) {
        return FileUtil.saveBitmapToPath(bm, path);
    }
}
