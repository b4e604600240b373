/*
 * Builds two paid-action requests, each sending token, a fixed type and a numeric list id in that
 * order through postMeth to a path under BaseService.url.
 */
package com.rd.renmai.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsService extends BaseService {
    public void Guaji(String token, int cycle, ICStringCallback icStringCallback) {
        List<HashMap<String, String>> param = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("name", "token");
        // token + "" sends the text "null" for a null token instead of letting URLEncoder fail.
        map.put("val", token + "");
        param.add(map);
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("name", "type");
        map1.put("val", "set_top");
        param.add(map1);
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("name", "toplist_id");
        // Example: cycle 3 adds toplist_id=3, so the body ends "&type=set_top&toplist_id=3".
        map2.put("val", cycle + "");
        param.add(map2);
        postMeth(param, "/ucard.ashx", icStringCallback);
    }

    public void OpenVip(String token, int cycle, ICStringCallback icStringCallback) {
        List<HashMap<String, String>> param = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("name", "token");
        map.put("val", token + "");
        param.add(map);
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("name", "type");
        map1.put("val", "set_vip");
        param.add(map1);
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("name", "viplist_id");
        map2.put("val", cycle + "");
        param.add(map2);
        postMeth(param, "/vip.ashx", icStringCallback);
    }
}
