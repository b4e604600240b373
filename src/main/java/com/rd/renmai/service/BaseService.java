/*
 * Shared base for the service classes: holds the API root url and sends form-encoded POST requests
 * whose responses go to the caller's StringCallback. postMeth builds the body from name/val maps
 * and prefixes relative paths with url; getJson turns the params map into URL-encoded JSON and
 * empties it.
 */
package com.rd.renmai.service;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseService {
    public static String url = "http://api.example/ashx/app";
    public static String baseUrl = "http://web.example";
    protected Map<String, Object> params = new HashMap<>();

    public static String getTimestamp() {
        // The pattern yields a 17-digit local-time stamp down to milliseconds.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return df.format(new Date());
    }

    protected String getJson() {
        String jsonStr = "";
        JSONObject obj = new JSONObject();
        try {
            Iterator<Map.Entry<String, Object>> iter = params.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                String key = entry.getKey();
                Object val = entry.getValue();
                obj.put(key, val);
            }
            jsonStr = URLEncoder.encode(obj.toString(), "utf-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            // params is cleared even on failure, so each call consumes what was put since the last
            // one; on an exception the result is the empty string.
            params.clear();
        }
        return jsonStr;
    }

    /**
     * 提交POST获取数据
     */
    public void postMeth(List<HashMap<String, String>> param, String urlStr, StringCallback callback) {
        OkHttpUtils.getInstance();
        PostStringBuilder post = OkHttpUtils.postString();
        String json = "";
        // Each map must hold name and val, and only val is URL-encoded: token "a b" and type
        // "set_top" give "token=a+b&type=set_top&" before the trailing & is cut. A null val makes
        // URLEncoder throw NullPointerException, which is not caught here.
        for (HashMap<String, String> mp : param) {
            try {
                json += mp.get("name") + "=" + URLEncoder.encode(mp.get("val"), "utf-8") + "&";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (json.length() > 1)
            json = json.substring(0, json.length() - 1);
        // Paths such as "/ucard.ashx" become url plus path; anything starting with http is used as
        // given.
        if (!urlStr.startsWith("http"))
            urlStr =   url + urlStr;
        post.url(urlStr)
                .mediaType(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"))
                .content(json)
                .build()
                .execute(callback);
    }
}
