/*
 * Fetches card data from a remote HTTP service and turns its JSON into lists of UserInfo.
 * getUrlContent does the network read and returns the raw body, or "" on any failure. The four
 * list loaders build a query URL, pass it to getUrlContent with a 50 s timeout, and map each JSON
 * record onto a new UserInfo. Each loader returns null instead of an empty list when the body is
 * empty, unparseable, not a success, or missing a required key. get is a separate fetch path
 * through HttpManager that needs a Context.
 */
package com.rd.renmai.util;

import android.content.Context;

import com.rd.renmai.entity.UserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class reqData {
	/**
	 * Reads the whole response body as UTF-8 text. readLine drops line breaks, so multi-line JSON
	 * comes back joined on one line. Every exception is swallowed and leaves result as "". A
	 * malformed URL leaves obURL null, the openConnection call then throws, and "" is returned.
	 */
	public static String getUrlContent(String url, int timeOut) {
		String result = "";
		try {
			URL obURL = null;
			try {
				obURL = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection con = (HttpURLConnection) obURL.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			// timeOut is in milliseconds and bounds both the connect and each read, so 50000 gives
			// up after 50 s of silence.
			con.setConnectTimeout(timeOut);
			con.setReadTimeout(timeOut);
			con.connect();
			StringBuilder html = new StringBuilder();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(con.getInputStream(), "UTF-8"));
			String tempLine = null;
			while ((tempLine = reader.readLine()) != null) {
				html.append(tempLine);
			}
			reader.close();
			result = html.toString();
			LogUtils.i("resp:" + result);
		} catch (IOException e) {
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * Returns the body only when the status is exactly 200. Any other status, or any exception
	 * from HttpManager.execute or from reading the entity, yields "".
	 */
	public static String get(String url, Context context) {
		String result = "";
		try {
			HttpGet req = new HttpGet(url);
			HttpResponse response = null;
			try {
				response = HttpManager.execute(context, req);
				if ((response.getStatusLine().getStatusCode() == 200)) {
					result = EntityUtils.toString(response.getEntity(),"utf-8");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * 根据不同的条件 获取人脉信息 暂时只能根据城市获取
	 */
	public static List<UserInfo> getUserInfoList(String city,int cpage) {
		// Stays null unless at least one record parses, which is how callers can tell "no data or
		// error" apart from a list.
		List<UserInfo> mm = null;
		try {
			String url = "http://api.example/ashx/app/ucard.ashx?type=list&city="
					+ URLEncoder.encode(city)+"&i="+cpage;
			// A failed fetch gives "", and new JSONArray("") throws. That exception is caught
			// below, so the method returns null.
			String str = getUrlContent(url, 50000);
			str = str.trim();
			JSONArray jsonArray = new JSONArray(str);
			if (jsonArray != null) {
				if (jsonArray.length() > 0) {
					mm = new ArrayList<UserInfo>();
					// Fields read with getString or getInt are required, and one missing key in
					// any record throws and discards the whole page. The optInt and optString
					// fields default to 0 and "" instead.
					for (int i = 0; i < jsonArray.length(); i++) {
						UserInfo m = new UserInfo();
						m.setCity(jsonArray.getJSONObject(i).getString("city"));
						m.setProvince(jsonArray.getJSONObject(i).getString("area"));// province
						m.setSex(jsonArray.getJSONObject(i).getString("sex"));
						m.setNick(jsonArray.getJSONObject(i).getString("name"));
						m.setSeqid(jsonArray.getJSONObject(i).getInt("id"));// seqid
						m.setHeadimgurl(jsonArray.getJSONObject(i).getString("img"));// headimgurl
						m.setWxinewm(jsonArray.getJSONObject(i).getString("qrcode"));// wxinewm
						m.setWxinid(jsonArray.getJSONObject(i).getString("wx"));// wxinid
						m.setMydesc(jsonArray.getJSONObject(i).getString("desc"));// mydesc
						m.setLastlogintime(jsonArray.getJSONObject(i).getString("top_time"));// lastlogintime
						m.setAddtime(jsonArray.getJSONObject(i).getString("time"));// addtime
						m.setHit(jsonArray.getJSONObject(i).optInt("hot"));// hot
						m.setPhone(jsonArray.getJSONObject(i).optString("phone"));// phone
						m.setLevel(jsonArray.getJSONObject(i).optInt("level"));// level
						mm.add(m);
					}
				}
			}
		} catch (Exception e) {

		} catch (Throwable e) {

		}
		return mm;
	}
	/**
	 * Unlike the overload that takes a city, the single String here is a token. The reply is an
	 * object whose "code" must equal 1 before its "item" value is read.
	 */
	public static List<UserInfo> getUserInfoList(String token) {
		List<UserInfo> mm = null;
		try {
			String url = "http://api.example/ashx/app/ucard.ashx?type=info&&token="+ token;
			String str = getUrlContent(url, 50000);
			str = str.trim();
			JSONObject jsonObj = new JSONObject(str);
			if (jsonObj != null) {
				if (jsonObj.getInt("code") == 1) {
					// The item value is read as text and parsed a second time as a JSON array.
					JSONArray jsonrry = new JSONArray(jsonObj.getString("item"));
					if (jsonrry != null) {
						if (jsonrry.length() > 0) {
							mm = new ArrayList<UserInfo>();
							for (int i = 0; i < jsonrry.length(); i++) {
								UserInfo m = new UserInfo();
								m.setCity(jsonrry.getJSONObject(i).getString("city"));
								m.setProvince(jsonrry.getJSONObject(i).getString("area"));// province
								m.setSex(jsonrry.getJSONObject(i).getString("sex"));
								m.setNick(jsonrry.getJSONObject(i).getString("name"));
								m.setSeqid(jsonrry.getJSONObject(i).getInt("id"));// seqid
								// The image and QR values here are relative paths, so the image
								// host is prefixed. The list variant stores them as received.
								m.setHeadimgurl("http://img.example/"+ jsonrry.getJSONObject(i).getString("img"));// headimgurl
								m.setWxinewm("http://img.example/"+ jsonrry.getJSONObject(i).getString("qrcode"));// wxinewm
								m.setWxinid(jsonrry.getJSONObject(i).getString("wx"));// wxinid
								// Here "phone" is read with getString, so it is required. The city
								// list reads it with optString.
								m.setPhone(jsonrry.getJSONObject(i).getString("phone"));// phone
								m.setMydesc(jsonrry.getJSONObject(i)
										.getString("desc"));// mydesc
								m.setAddtime(jsonrry.getJSONObject(i).getString("time"));// addtime
								m.setHit(jsonrry.getJSONObject(i).optInt("hot"));// hot
								mm.add(m);
							}
						}
					}
				}
			}
		} catch (Exception e) {

		} catch (Throwable e) {

		}
		return mm;
	}
	
	/**
	 * Same flow as the city list, but the server uses different keys here (nickname, seqid,
	 * headimgurl and so on). It also requires the integer "jifen" and the two group fields.
	 */
	public static List<UserInfo> getQunInfoList(String token) {
		List<UserInfo> mm = null;
		try {
			String url = "http://api.example/ashx/app/gcard.ashx?type=info&token="+ token;
			String str = getUrlContent(url, 50000);
			str = str.trim();
			// Logs the raw body before parsing, so a malformed reply can still be seen in the log.
			LogUtils.i("user:"+str);
			JSONArray jsonArray = new JSONArray(str);
			if (jsonArray != null) {
				if (jsonArray.length() > 0) {
					mm = new ArrayList<UserInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						UserInfo m = new UserInfo();
						m.setCity(jsonArray.getJSONObject(i).getString("city"));
						m.setProvince(jsonArray.getJSONObject(i).getString("province"));// province
						m.setSex(jsonArray.getJSONObject(i).getString("sex"));
						m.setNick(jsonArray.getJSONObject(i).getString("nickname"));
						m.setSeqid(jsonArray.getJSONObject(i).getInt("seqid"));// seqid
						m.setHeadimgurl(jsonArray.getJSONObject(i).getString("headimgurl"));// headimgurl
						m.setWxinewm(jsonArray.getJSONObject(i).getString("wxinewm"));// wxinewm
						m.setWxinid(jsonArray.getJSONObject(i).getString("wxinid"));// wxinid
						m.setMydesc(jsonArray.getJSONObject(i).getString("mydesc"));// mydesc
						m.setJifen(jsonArray.getJSONObject(i).getInt("jifen"));// jifen
						m.setWxingroupewm(jsonArray.getJSONObject(i).getString("wxingroupewm"));// wxingroupewm  //群二维码
						m.setWxingroupewm_desc(jsonArray.getJSONObject(i).getString("wxingroupewm_desc"));// wxingroupewm_desc  //群说明
						m.setLastlogintime(jsonArray.getJSONObject(i).getString("lastlogintime"));// lastlogintime
						m.setAddtime(jsonArray.getJSONObject(i).getString("addtime"));// addtime
						m.setLevel(jsonArray.getJSONObject(i).optInt("level"));// level
						m.setHit(jsonArray.getJSONObject(i).optInt("hit"));// hit
						m.setUserid(jsonArray.getJSONObject(i).optString("userid"));// userid
						mm.add(m);
					}
				}
			}
		} catch (Exception e) {

		} catch (Throwable e) {

		}
		return mm;
	}
	/**
	 * Pages through group cards, with cpage sent as the "i" query value. Records here have no
	 * "mydesc" field.
	 */
	public static List<UserInfo> getQunInfoList(int cpage) {
		List<UserInfo> mm = null;
		try {
			String url = "http://api.example/ashx/app/gcard.ashx?type=list&i="+ cpage;
			String str = getUrlContent(url, 50000);
			str = str.trim();
			JSONArray jsonArray = new JSONArray(str);
			if (jsonArray != null) {
				if (jsonArray.length() > 0) {
					mm = new ArrayList<UserInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						UserInfo m = new UserInfo();
						m.setCity(jsonArray.getJSONObject(i).getString("city"));
						m.setProvince(jsonArray.getJSONObject(i).getString("area"));// province
						m.setSex(jsonArray.getJSONObject(i).getString("sex"));
						m.setNick(jsonArray.getJSONObject(i).getString("name"));
						m.setSeqid(jsonArray.getJSONObject(i).getInt("id"));// seqid
						m.setHeadimgurl(jsonArray.getJSONObject(i).getString("img"));// headimgurl
						m.setWxinid(jsonArray.getJSONObject(i).getString("wx"));// wxinid
						// In this response "qrcode" holds the group QR code and "desc" holds the
						// group description. They are not the personal QR code and
						// self-description used elsewhere.
						m.setWxingroupewm(jsonArray.getJSONObject(i).getString("qrcode"));// wxingroupewm
																					// //群二维码
						m.setWxingroupewm_desc(jsonArray.getJSONObject(i).getString("desc"));// wxingroupewm_desc
																						// //群说明
						m.setAddtime(jsonArray.getJSONObject(i).getString("time"));// addtime
						 m.setLevel(jsonArray.getJSONObject(i).optInt("level"));//level
						 m.setHit(jsonArray.getJSONObject(i).optInt("hot"));//hot
						 m.setPhone(jsonArray.getJSONObject(i).optString("phone"));//phone
						mm.add(m);
					}
				}
			}
		} catch (Exception e) {

		} catch (Throwable e) {

		}
		return mm;
	}
	
}
