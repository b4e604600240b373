package com.rd.renmai.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

public final class ImageUtils {

    /**
     * Reads only the image size (as FileUtil.copyFileThumb does) and compares width with height.
     */
    public static boolean isSquare(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return options.outWidth == options.outHeight;
    }

    /**
     * Starts the system crop screen (1:1, outputX×outputY) writing to outputPath; the result
     * comes back to ctx, which must be an Activity, with requestCode.
     */
    public static void cropImageUri(Context ctx, Uri uri, int outputX, int outputY, int requestCode, String outputPath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(new File(outputPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        ((Activity) ctx).startActivityForResult(intent, requestCode);
    }
}
