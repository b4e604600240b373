/*
 * Builds signed requests for the server endpoints, either as a full query URL (con_str, con2_str)
 * or as a parameter map (the con overloads, feedback1, update). The signed builders list the
 * body's parameter names in val, add two digests of the body, and append shared fields: a pc value
 * from StringUtils, the current user's id from UserEntity, the API version and, in most of them, a
 * site tag. Maps are MineHashMap instances, so a null or empty value leaves its key out instead of
 * sending a blank. The action name decides which endpoint receives the request.
 */
package com.rd.renmai.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.rd.renmai.entity.UserEntity;

import java.util.HashMap;
import java.util.Map;

public class PingRequest {
    /**
     * con_str derives a second host from this address by replacing app1 with app2.
     */
    public final static String url = "http://app1.api-host.example/ashx/main.ashx";
    public final static String url_jifen = "http://points.api-host.example/ashx/points.ashx";
    public final static String url_pay = "http://billing.api-host.example/ashx/billing.ashx";
    public final static String url_wenjian = "http://upload.api-host.example/ashx/upload.ashx";
    public final static String url_icon = "http://avatar.api-host.example/ashx/avatar.ashx";//图片
    public final static String url_message = "http://notice.api-host.example/ashx/notice.ashx";
    /**
     * Its current value is the map key under which the endpoint address is stored; HashMap also
     * accepts null as that key.
     */
    public static String URL;
    /**
     * Sent as pc1; while null or empty, MineHashMap leaves pc1 out.
     */
    public static String deviceId;

    public static String con_str(String get, String body) {
        String val = "get";
        // val joins the names of the body parameters after the first to "get" with "|": body
        // "get=a&x=1&y=2" gives "get|x|y". Body values are not added to the URL; they affect it
        // only through the md5 and md6 digests.
        String[] bodyParts = body.split("&");
        String[] pair;
        for (int i = 1; i < bodyParts.length; i++) {
            pair = bodyParts[i].split("=");
            val += "|" + pair[0];
        }
        StringBuilder builder = new StringBuilder();
        // Exact action names pick the billing, upload, avatar or notice endpoint; goods_list or
        // any name containing publish_type goes to the app2 host; everything else goes to the main
        // url.
        if ("chat_pay".equals(get)) {
            builder.append("http://billing.api-host.example/ashx/billing.ashx");
        } else if ("up_file".equals(get)) {
            builder.append("http://upload.api-host.example/ashx/upload.ashx");
        } else if ("up_pic_user".equals(get)) {
            builder.append("http://avatar.api-host.example/ashx/avatar.ashx");
        } else if ("new_message".equals(get)) {
            builder.append("http://notice.api-host.example/ashx/notice.ashx");
        } else if ("goods_list".equals(get) || get.indexOf("publish_type") > -1) {
            builder.append(url.replace("app1", "app2"));
        } else {
            builder.append(url);
        }
        // md5 and md6 are StringUtils.MD5 of the same body with two different fixed suffixes,
        // uppercased, so any change to body changes both.
        builder.append("?get=").append(get)
                .append("&val=").append(val)
                .append("&md5=").append(StringUtils.MD5(body + "MD5_KEY_PLACEHOLDER").toUpperCase())
                .append("&md6=").append(StringUtils.MD5(body + "MD6_SALT_PLACEHOLDER").toUpperCase())
                .append("&pc=").append(StringUtils.getParamPc())
                .append("&uid=").append(UserEntity.get().id + "")
                .append("&v=").append(ApiConstant.HTTPREQUESTPARAM_NAME_VALUE)
                .append("&site=").append("app1");
        return builder.toString();
    }

    public static String con2_str(String get, String body) {
        // Like con_str but always targets the main url and takes pc from getParamPc2.
        String val = "get";
        String[] bodyParts = body.split("&");
        String[] pair;
        for (int i = 1; i < bodyParts.length; i++) {
            pair = bodyParts[i].split("=");
            val += "|" + pair[0];
        }
        StringBuilder builder = new StringBuilder();
        builder.append(url)
                .append("?get=").append(get)
                .append("&val=").append(val)
                .append("&md5=").append(StringUtils.MD5(body + "MD5_KEY_PLACEHOLDER").toUpperCase())
                .append("&md6=").append(StringUtils.MD5(body + "MD6_SALT_PLACEHOLDER").toUpperCase())
                .append("&pc=").append(StringUtils.getParamPc2())
                .append("&uid=").append(UserEntity.get().id + "")
                .append("&v=").append(ApiConstant.HTTPREQUESTPARAM_NAME_VALUE)
                .append("&site=").append("app1");
        return builder.toString();
    }

    public static Map<String, String> con(String get, String body) {
        MineHashMap map = new MineHashMap();

        String val = "get";
        // get holds the action name first, then key=value pairs copied into the map:
        // "list&page=2&q" gives get=list and page=2, while q has no value and is dropped. "k=a=b"
        // keeps only "a".
        String[] getParts = get.split("&");
        String[] pair;
        String[] bodyParts;
        for (int i = 1; i < getParts.length; i++) {
            pair = getParts[i].split("=");
            if (pair.length > 1) {
                map.put(pair[0], pair[1]);
            } else {
                map.put(pair[0], "");
            }
        }
        bodyParts = body.split("&");
        for (int i = 1; i < bodyParts.length; i++) {
            pair = bodyParts[i].split("=");
            val += "|" + pair[0];
        }

        // Put after the copied pairs, so these fixed names override any same-named pair taken from
        // get.
        map.put("get", getParts[0]);
        map.put("val", val);
        map.put("pc1", deviceId);
        map.put("md5", StringUtils.MD5(body + "MD5_KEY_PLACEHOLDER").toUpperCase());
        map.put("md6", StringUtils.MD5(body + "MD6_SALT_PLACEHOLDER").toUpperCase());
        map.put("pc", StringUtils.getParamPc());
        map.put("uid", UserEntity.get().id + "");
        map.put("v", ApiConstant.HTTPREQUESTPARAM_NAME_VALUE);
        map.put("site", "app1");
        System.out.println("map:" + map);
        return map;
    }

    /**
     * Also sends id and openurl but no site; an empty or null openurl is left out.
     */
    public static Map<String, String> con2(String get, String body, int id, String openurl) {
        MineHashMap map = new MineHashMap();
        map.put(URL, "http://app1.api-host.example/ashx/main.ashx");
        String val = "get";
        String[] getParts = get.split("&");
        String[] pair;
        String[] bodyParts;
        for (int i = 1; i < getParts.length; i++) {
            pair = getParts[i].split("=");
            if (pair.length > 1) {
                map.put(pair[0], pair[1]);
            } else {
                map.put(pair[0], "");
            }
        }
        bodyParts = body.split("&");
        for (int i = 1; i < bodyParts.length; i++) {
            pair = bodyParts[i].split("=");
            val += "|" + pair[0];
        }
        map.put("get", getParts[0]);
        map.put("id", id + "");
        map.put("val", val);
        map.put("pc1", deviceId);
        map.put("openurl", openurl);
        map.put("md5", StringUtils.MD5(body + "MD5_KEY_PLACEHOLDER").toUpperCase());
        map.put("md6", StringUtils.MD5(body + "MD6_SALT_PLACEHOLDER").toUpperCase());
        map.put("pc", StringUtils.getParamPc());
        map.put("uid", UserEntity.get().id + "");
        map.put("v", ApiConstant.HTTPREQUESTPARAM_NAME_VALUE);
        System.out.println("map:" + map);
        return map;
    }

    public static Map<String, String> con2(String get, String body) {
        MineHashMap map = new MineHashMap();
        // Requests whose get string contains either submit name go to the points endpoint, the
        // rest to the main one; pc comes from getParamPc2.
        if (get.indexOf("miaozhuan_submit") > -1 || get.indexOf("share_submit") > -1) {
            map.put(URL, url_jifen);
        } else {
            map.put(URL, "http://app1.api-host.example/ashx/main.ashx");
        }
        String val = "get";
        String[] getParts = get.split("&");
        for (int i = 1; i < getParts.length; i++) {
            String[] pair = getParts[i].split("=");
            if (pair.length > 1) {
                map.put(pair[0], pair[1]);
            } else {
                map.put(pair[0], "");
            }
        }

        String[] bodyParts = body.split("&");
        for (int i = 1; i < bodyParts.length; i++) {
            String[] pair = bodyParts[i].split("=");
            val += "|" + pair[0];
        }

        map.put("get", getParts[0]);
        map.put("val", val);
        map.put("pc1", deviceId);
        map.put("md5", StringUtils.MD5(body + "MD5_KEY_PLACEHOLDER").toUpperCase());
        map.put("md6", StringUtils.MD5(body + "MD6_SALT_PLACEHOLDER").toUpperCase());
        map.put("pc", StringUtils.getParamPc2());
        map.put("uid", UserEntity.get().id + "");
        map.put("v", ApiConstant.HTTPREQUESTPARAM_NAME_VALUE);
        map.put("site", "app1");
        return map;
    }


    /**
     * Sends only the action, content and the pc, uid and v fields, with no val or digests.
     */
    public static Map<String, String> feedback1(String content) {
        MineHashMap map = new MineHashMap();
        map.put(URL, "http://app1.api-host.example/ashx/main.ashx");
        map.put("get", "feedback");
        map.put("content", content);
        return appendMap(map);
    }

    /**
     * Queries the version endpoint with this app's package name and versionName.
     */
    public static Map<String, String> update(Activity act) {
        MineHashMap map = new MineHashMap();
        map.put(URL, "http://mobile.api-host.example/ashx/version.ashx");
        map.put("get", "update");
        map.put("name", getPackName(act));
        map.put("version", getversion(act));
        return appendMap(map);
    }

    public static String getPackName(Activity act) {
        // 获取packagemanager的实例
        PackageManager packageManager = act.getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo;
        String packageNames = "";
        try {
            // On NameNotFoundException the empty string stays, and MineHashMap then drops the name
            // parameter.
            packInfo = packageManager.getPackageInfo(act.getPackageName(), 0);
            packageNames = packInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageNames;
    }

    public static String getversion(Activity act) {
        // 获取packagemanager的实例
        PackageManager packageManager = act.getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo;
        String versionName = "";
        try {
            packInfo = packageManager.getPackageInfo(act.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Callers pass MineHashMap instances, whose overriding put applies here, so an empty pc is
     * left out.
     */
    private static Map<String, String> appendMap(HashMap<String, String> map) {

        map.put("pc", StringUtils.getParamPc());
        map.put("uid", UserEntity.get().id + "");
        map.put("v", ApiConstant.HTTPREQUESTPARAM_NAME_VALUE);
        return map;
    }
}
