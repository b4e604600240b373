/*
 * Builds request parameters for purchase records, point records and payment calls, and hands each
 * set to the inherited postMeth along with an endpoint and the caller's callback. Each parameter
 * is a map with a "name" key and a "val" key, collected into a list. The list and record queries
 * leave that list empty and put their arguments in the query string instead. The two payment calls
 * post to a full URL rather than to a path.
 */
package com.rd.renmai.service;

import com.rd.renmai.util.ApiConstant;
import com.rd.renmai.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayService extends BaseService {

	public void getBuyList(ICStringCallback strCallback) {
		List<HashMap<String, String>> param = new ArrayList<>();
		// Takes no arguments, so the parameter list stays empty and only the type selector in the
		// path is sent.
		postMeth(param, "/reorder.ashx?type=relist", strCallback);
	}
	public void getRecordList(int page, String token, ICStringCallback strCallback) {
		List<HashMap<String, String>> param = new ArrayList<>();
		// The token and page are concatenated into the path as given; for page 2 and token abc the
		// path ends with type=list&token=abc&i=2.
		postMeth(param, "/reorder.ashx?type=list&token="+token+"&i="+page, strCallback);
	}

	public void getSignRecordList(int page, String token, ICStringCallback strCallback) {
		List<HashMap<String, String>> param = new ArrayList<>();
		// Same point endpoint as getJifenRecordList, narrowed by the extra type1=sign selector.
		postMeth(param, "/point.ashx?type=list&type1=sign&token="+token+"&i="+page, strCallback);
	}

	public void getJifenRecordList(int page, String token, ICStringCallback strCallback) {
		List<HashMap<String, String>> param = new ArrayList<>();
		postMeth(param, "/point.ashx?type=list&token="+token+"&i="+page, strCallback);
	}

	/**
	 * Unlike the list calls, this one sends type, token and relist_id as name/val pairs in the
	 * list rather than in the query string.
	 */
	public void PostBuy(int id,String token, ICStringCallback strCallback) {
		List<HashMap<String, String>> param = new ArrayList<>();
		HashMap<String, String> pa = new HashMap<String, String>();
		pa.put("name", "type");
		pa.put("val", "add");
		param.add(pa);
		HashMap<String, String> pa2 = new HashMap<String, String>();
		pa2.put("name", "token");
		// Appending "" turns a null token into the text "null" instead of leaving the value null.
		pa2.put("val", token+"");
		param.add(pa2);
		HashMap<String, String> pa3 = new HashMap<String, String>();
		pa3.put("name", "relist_id");
		pa3.put("val", id+"");
		param.add(pa3);
		postMeth(param, "/reorder.ashx", strCallback);
	}

	/** 获取支付信息 **/
	public void getPayInfo( ICStringCallback strCallback) {
		List<HashMap<String, String>> param = new ArrayList<>();
		HashMap<String, String> pa = new HashMap<String, String>();
		pa.put("name", "get");
		pa.put("val", "alipay");
		param.add(pa);
		HashMap<String, String> pav = new HashMap<String, String>();
		pav.put("name", "v");
		// The v value is a shared constant from ApiConstant, sent the same way by yePay.
		pav.put("val", ApiConstant.HTTPREQUESTPARAM_NAME_VALUE);
		param.add(pav);
		postMeth(param,"http://app1.pay-api.example/ashx/pay.ashx", strCallback);
	}

	/** 余额支付 **/
	public void yePay(String orderid, ICStringCallback strCallback) {
		List<HashMap<String, String>> param = new ArrayList<>();
		HashMap<String, String> pa = new HashMap<String, String>();
		pa.put("name", "get");
		pa.put("val", "yepay");
		param.add(pa);
		HashMap<String, String> pav = new HashMap<String, String>();
		pav.put("name", "v");
		pav.put("val", ApiConstant.HTTPREQUESTPARAM_NAME_VALUE);
		param.add(pav);
		HashMap<String, String> pac = new HashMap<String, String>();
		pac.put("name", "pc");
		pac.put("val", StringUtils.getParamPc());
		param.add(pac);
		HashMap<String, String> paid = new HashMap<String, String>();
		paid.put("name", "id");
		paid.put("val", orderid);
		param.add(paid);
		HashMap<String, String> pamd5 = new HashMap<String, String>();
		pamd5.put("name", "md5");
		// The md5 value is the MD5 of the order id followed by a fixed suffix; a null orderid
		// becomes the text "null" before hashing.
		pamd5.put("val", StringUtils.MD5(orderid+"MD5_KEY_PLACEHOLDER"));
		param.add(pamd5);
		postMeth(param,"http://app1.pay-api.example/ashx/pay.ashx", strCallback);
	}


}
