/*
 * Three read requests posted through BaseService.postMeth: getRecommend sends type=list_tj to
 * /ucard.ashx, while getBanner and getShow carry their arguments in the path's query string and
 * post an empty body.
 */
package com.rd.renmai.service;

import com.rd.renmai.util.ApiConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrganService extends BaseService{
    public void getRecommend(int page, ICStringCallback icStringCallback) {
        List<HashMap<String, String>> param = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("name", "type");
        map.put("val", "list_tj");
        param.add(map);
        postMeth(param,"/ucard.ashx", icStringCallback);
    }

    public void getBanner(ICStringCallback icStringCallback) {
        List<HashMap<String, String>> param = new ArrayList<>();
        postMeth(param,"/imgs.ashx?type=loop", icStringCallback);
    }

    public void getShow(ICStringCallback icStringCallback) {
        List<HashMap<String, String>> param = new ArrayList<>();
        // ApiConstant.HTTPREQUESTPARAM_NAME_VALUE is appended as is, without URL encoding.
        postMeth(param,"/fj.ashx?type=show&v="+ ApiConstant.HTTPREQUESTPARAM_NAME_VALUE, icStringCallback);
    }
}
