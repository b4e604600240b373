/*
 * Fetches province and city lists from one area endpoint through the inherited postMeth. Provinces
 * send their type as a name/val pair, while cities put the type and the numeric province id in the
 * query string.
 */
package com.rd.renmai.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProvinceService extends BaseService {

    public void getProvince( ICStringCallback strCallback) {
        List<HashMap<String, String>> param = new ArrayList<>();
        HashMap<String, String> pa = new HashMap<String, String>();
        pa.put("name", "type");
        pa.put("val", "area");
        param.add(pa);
        postMeth(param, "/area.ashx", strCallback);
    }

    public void getCity(int province, ICStringCallback strCallback) {
        List<HashMap<String, String>> param = new ArrayList<>();
        postMeth(param, "/area.ashx?type=city&id="+province, strCallback);
    }
}
