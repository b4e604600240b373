/*
 * Two phone-number lookups that put every argument straight into the query string of one endpoint
 * and send an empty parameter list through the inherited postMeth.
 */
package com.rd.renmai.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneService extends BaseService {

    public void checkPhone(String prev, String phone, ICStringCallback strCallback) {
        List<HashMap<String, String>> param = new ArrayList<>();
        // Note that prev is sent as the phone field and phone as the num field.
        postMeth(param, "/ucard.ashx?type=query_phone&phone="+prev+"&num="+phone, strCallback);
    }

    public void getHd(String province, String city, String netType, String num, ICStringCallback strCallback) {
        List<HashMap<String, String>> param = new ArrayList<>();
        postMeth(param, "/ucard.ashx?type=query_area&area="+province+"&city="+city+"&isp="+netType+"&num="+num, strCallback);
    }
}
