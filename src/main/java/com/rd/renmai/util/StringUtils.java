/*
 * Derives an uppercase MD5 device key from the IMEI, the device model and a fixed salt.
 * getParamPc2 also checks that key against marker files it writes under two folders of external
 * storage, and returns an empty string when the ID looks invalid or a marker disagrees. The
 * existSD, writeSD and readSD group works under the gfj folder, and the matching group ending in 2
 * works under .android. Each splits its argument at the last slash into a subfolder and a file
 * name. The class also builds icon addresses from an id and returns the list of payment choices.
 */
package com.rd.renmai.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.rd.renmai.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class StringUtils {
    /**
     * paytypeName, paytypeIntro and paytypeIcon are parallel arrays: index i of each describes the
     * same payment choice, so they must keep the same length and order.
     */
    static private String[] paytypeName = new String[]{"支付宝支付", "我的余额"};
    static private String[] paytypeIntro = new String[]{"推荐有支付宝帐号的用户使用", "使用我的帐号进行支付"};
    static private int[] paytypeIcon = new int[]{R.mipmap.pay_icon2, R.mipmap.pay_icon3};

    public static String getParamPc() {
        String ImeidPC = "";
        // A failure reading the IMEI is ignored and leaves an empty string, so the key then
        // depends only on the model and salt.
        try {
            ImeidPC = DeviceUtils.getIMEI();
        } catch (Exception e) {

        }
        ImeidPC = MD5(ImeidPC + Build.MODEL + "forWeiqian").toUpperCase();
        return ImeidPC;
    }

    /**
     * 1 判断DeviceID 2 创建文件/one/one.one和/dir.dir
     */
    public static String getParamPc2() {
        String ImeidPC2 = "";
        String DeviceID = DeviceUtils.getIMEI();

        // IDs shorter than 12 characters, or made of fifteen zeros or fifteen ones, are rejected.
        // The method then returns an empty string without touching any file.
        if (DeviceID.length() < 12 || DeviceID.equals("000000000000000")
                || DeviceID.equals("111111111111111")) {

        } else {

            ImeidPC2 = DeviceUtils.getIMEI() + Build.MODEL;

            String Str = "forWeiqian";
            ImeidPC2 = MD5(ImeidPC2 + Str).toUpperCase();
            String strtwo = "one";
            String strtwoIm = ImeidPC2;
            String strdir = "dir";
            String strdirIm = ImeidPC2;
            // A missing first marker is created with the current key, so on a first run the
            // following check passes on that freshly written value.
            if (!existSD("/" + strtwo + "/" + strtwo + "." + strtwo)) {
                writeSD("/" + strtwo + "/" + strtwo + "." + strtwo, strtwoIm);
            } else {

            }

            // The match is case-insensitive. If the first marker exists but holds a different key,
            // the result is cleared and the second marker is never looked at.
            if (existSD("/" + strtwo + "/" + strtwo + "." + strtwo)
                    && readSD("/" + strtwo + "/" + strtwo + "." + strtwo)
                    .equalsIgnoreCase(strtwoIm)) {
                // the second file is only checked once the first one matches
                if (!existSD2("/" + strdir + "." + strdir)) {
                    writeSD2("/" + strdir + "." + strdir, strdirIm);
                }

                // Both markers must hold the same key for it to be returned; if the second marker
                // could not be written or holds another key, the result is emptied.
                if (existSD2("/" + strdir + "." + strdir)
                        && readSD2("/" + strdir + "." + strdir).equalsIgnoreCase(
                        strdirIm)) {
                } else {
                    ImeidPC2 = "";
                }
            } else {
                ImeidPC2 = "";
            }

        }

        return ImeidPC2;
    }

    /**
     * 判断sd卡gfj目录下的File文件是否存在
     */
    public static boolean existSD(String file) {
        boolean existFlag = false;

        // Splits at the last slash: for /one/one.one the folder is /one and the name is one.one,
        // giving gfj/one/one.one under the external storage root. A path with no slash makes the
        // second substring throw, and nothing here catches it.
        String fileName = file.substring((file.lastIndexOf("/") + 1));
        String fileDir = file.substring(0, file.lastIndexOf("/"));

        File filebase = android.os.Environment.getExternalStorageDirectory();
        String mySdcard1 = filebase.toString();
        mySdcard1 = mySdcard1 + "/" + "gfj" + fileDir;

        File file0 = new File(mySdcard1, fileName);

        if (file0.exists()) {
            existFlag = true;
        }
        return existFlag;
    }

    /**
     * 写入File文件，成功返回true
     */
    public static boolean writeSD(String file, String Message) {
        boolean writeFlag = false;
        try {
            String fileName = file.substring((file.lastIndexOf("/") + 1));
            String fileDir = file.substring(0, file.lastIndexOf("/"));
            File filebase = android.os.Environment
                    .getExternalStorageDirectory();
            String bfile = filebase.toString();
            bfile = bfile + "/" + "gfj" + fileDir;
            File file0 = new File(bfile);
            File file1 = new File(bfile, fileName);
            // Missing folders are created first. Any exception, including a failed open or write,
            // is swallowed and reported only as false.
            if (!file0.exists()) {
                file0.mkdirs();
            }
            // Opening with append set to false replaces any earlier content rather than adding to
            // it.
            FileOutputStream fOut = new FileOutputStream(file1, false);
            fOut.write((Message).getBytes());
            fOut.close();
            writeFlag = true;
        } catch (Exception e) {
        }

        return writeFlag;
    }

    /**
     * 读取File文件
     */
    public static String readSD(String file) {
        String resultPC2 = "";
        try {
            String fileName = file.substring((file.lastIndexOf("/") + 1));
            String fileDir = file.substring(0, file.lastIndexOf("/"));
            File filebase = android.os.Environment
                    .getExternalStorageDirectory();
            String mySdcard1 = filebase.toString();
            mySdcard1 = mySdcard1 + "/" + "gfj" + fileDir;
            File file0 = new File(mySdcard1, fileName);

            // Reads the whole file in 1024-byte chunks and decodes it as UTF-8. A missing file or
            // any exception yields an empty string.
            if (file0.exists()) {
                FileInputStream inc = new FileInputStream(file0);
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                int len = 0;
                while ((len = inc.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                byte[] dc1 = outStream.toByteArray();
                outStream.close();
                inc.close();
                resultPC2 = EncodingUtils.getString(dc1, "UTF-8");
            }
        } catch (Exception e) {

        }

        return resultPC2;

    }

    /**
     * 判断sd卡.android目录下的File文件是否存在
     */
    public static boolean existSD2(String file) {
        boolean existFlag = false;

        String fileName = file.substring((file.lastIndexOf("/") + 1));
        String fileDir = file.substring(0, file.lastIndexOf("/"));

        File filebase = android.os.Environment.getExternalStorageDirectory();
        String mySdcard1 = filebase.toString();
        // Same split as existSD but rooted at .android. For /dir.dir the folder part is empty, so
        // the file sits directly in .android.
        mySdcard1 = mySdcard1 + "/" + ".android" + fileDir;

        File file0 = new File(mySdcard1, fileName);

        if (file0.exists()) {
            existFlag = true;
        }
        return existFlag;
    }

    /**
     * 写入File文件，成功返回true
     */
    public static boolean writeSD2(String file, String Message) {
        boolean writeFlag = false;
        try {
            String fileName = file.substring((file.lastIndexOf("/") + 1));
            String fileDir = file.substring(0, file.lastIndexOf("/"));
            File filebase = android.os.Environment
                    .getExternalStorageDirectory();
            String bfile = filebase.toString();
            bfile = bfile + "/" + ".android" + fileDir;
            File file0 = new File(bfile);
            File file1 = new File(bfile, fileName);
            if (!file0.exists()) {
                file0.mkdirs();
            }
            FileOutputStream fOut = new FileOutputStream(file1, false);
            fOut.write((Message).getBytes());
            fOut.close();
            writeFlag = true;
        } catch (Exception e) {
        }

        return writeFlag;
    }

    /**
     * 读取File文件
     */
    public static String readSD2(String file) {
        String resultPC2 = "";
        try {
            String fileName = file.substring((file.lastIndexOf("/") + 1));
            String fileDir = file.substring(0, file.lastIndexOf("/"));
            File filebase = android.os.Environment
                    .getExternalStorageDirectory();
            String mySdcard1 = filebase.toString();
            mySdcard1 = mySdcard1 + "/" + ".android" + fileDir;
            File file0 = new File(mySdcard1, fileName);

            if (file0.exists()) {
                FileInputStream inc = new FileInputStream(file0);
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                int len = 0;
                while ((len = inc.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                byte[] dc1 = outStream.toByteArray();
                outStream.close();
                inc.close();
                resultPC2 = EncodingUtils.getString(dc1, "UTF-8");
            }
        } catch (Exception e) {

        }
        return resultPC2;
    }

    public static final String API_OtherICON = "http://icon.app-host.example/upload/img_android_name/";

    public static String getUserIcon(String url) {
        // Appends the given id and a .jpg suffix to the fixed icon base.
        return API_OtherICON + url + ".jpg";
    }

    public static String getDeviceUserIcon(Context ctx) {
        // Uses the getParamPc key as the file name, so the address is the same on every call for a
        // given IMEI and model.
        return API_OtherICON + getParamPc() + ".jpg";
    }

    // /////////////////////////MD5////////////////////

    public static String MD5(String pwd) {
        char md5String[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        MessageDigest md = null;
        String md5Code = null;
        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            byte[] strTemp = pwd.getBytes();
            md = MessageDigest.getInstance("MD5");
            md.update(strTemp);
            byte[] tmp = md.digest();
            char str[] = new char[32];
            int k = 0;
            // Turns each of the 16 digest bytes into two lowercase hex characters, high nibble
            // first. For byte -1 the promoted int is 0xFFFFFFFF, so both >>> 4 & 0xf and & 0xf
            // give 15, writing ff.
            for (int i = 0; i < 16; i++) {
                byte byte0 = tmp[i];
                str[k++] = md5String[byte0 >>> 4 & 0xf];
                str[k++] = md5String[byte0 & 0xf];
            }
            md5Code = new String(str);
        } catch (Exception e) {
        }
        // Stays null if any exception occurred, such as a null argument.
        return md5Code;
    }


    public static List<Map<String, Object>> getPayType() {
        List<Map<String, Object>> paytypelist = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < paytypeName.length; i++) {
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("icon", paytypeIcon[i]);
            m.put("title", paytypeName[i]);
            m.put("intro", paytypeIntro[i]);
            // Only index 0 starts as selected, so each new list has exactly one selected entry out
            // of the two choices.
            if (i == 0) {
                m.put("selected", true);
            } else {
                m.put("selected", false);
            }
            paytypelist.add(m);
        }
        return paytypelist;
    }
}
