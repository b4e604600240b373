/*
 * Each method posts one request through postMeth, built by LoginService.params, to /user.ashx,
 * /ucard.ashx, /gcard.ashx or /point.ashx. Person-card requests go to ucard and group-card
 * requests to gcard, under the same type names. Because params drops null values, any argument
 * that is null never reaches the server.
 */
package com.rd.renmai.service;

import com.rd.renmai.entity.UpLoadInfo;
import com.rd.renmai.util.ApiConstant;
import com.rd.renmai.util.StringUtils;

import static com.rd.renmai.service.LoginService.params;

public class UserService extends BaseService {

	/** 设备注册 **/
	public void register(ICStringCallback strCallback) {
		// pc comes from StringUtils.getParamPc(), and v from
		// ApiConstant.HTTPREQUESTPARAM_NAME_VALUE.
		postMeth(params("type", "device", "pc", StringUtils.getParamPc(), "v", ApiConstant.HTTPREQUESTPARAM_NAME_VALUE),
				"/user.ashx", strCallback);
	}

	/** 设备用户信息 **/
	public void getInfo(ICStringCallback strCallback) {
		postMeth(params("type", "device_info", "pc", StringUtils.getParamPc()), "/user.ashx", strCallback);
	}

	/** 我的名片 **/
	public void getUserInfoList(String token, ICStringCallback strCallback) {
		postMeth(params("type", "info", "token", token), "/ucard.ashx", strCallback);
	}

	/** 签到 **/
	public void SignIn(String token, ICStringCallback strCallback) {
		postMeth(params("type", "sign", "token", token), "/point.ashx", strCallback);
	}

	/** 我的群名片 **/
	public void queryQun(String token, ICStringCallback strCallback) {
		// This only forwards to getQunInfoList, so both methods send the same request.
		getQunInfoList(token, strCallback);
	}

	public void getQunInfoList(String token, ICStringCallback strCallback) {
		postMeth(params("type", "info", "token", token), "/gcard.ashx", strCallback);
	}

	/** 增加人气 **/
	public void addRenQi(int id, String token, ICStringCallback strCallback) {
		// id + "" turns the int into its decimal string; an id of 0 is still sent, since only null
		// values are dropped.
		postMeth(params("type", "hot", "id", id + "", "token", token), "/ucard.ashx", strCallback);
	}

	public void addQunRenQi(int id, String token, ICStringCallback strCallback) {
		postMeth(params("type", "hot", "id", id + "", "token", token), "/gcard.ashx", strCallback);
	}

	/** 发布名片，只发送已设置的字段 **/
	public void UploadQrcode(UpLoadInfo info, ICStringCallback strCallback) {
		postMeth(params("type", "add", "token", info.getToken(), "name", info.getNickname(), "wx", info.getWxinid(),
				"img", info.getHeadimgurl(), "qrcode", info.getWxinewm(), "sex", info.getSex(),
				"area", info.getProvince(), "city", info.getCity(), "desc", info.getMydesc(),
				"phone", info.getUserid()), "/ucard.ashx", strCallback);
	}

	/** 发布群名片 **/
	public void UploadGroupQrcode(UpLoadInfo info, ICStringCallback strCallback) {
		// The group upload reads wxingroupewm and wxingroupewm_desc into qrcode and desc, where
		// the person upload uses wxinewm and mydesc.
		postMeth(params("type", "add", "token", info.getToken(), "name", info.getNickname(),
				"img", info.getHeadimgurl(), "qrcode", info.getWxingroupewm(), "desc", info.getWxingroupewm_desc(),
				"phone", info.getUserid()), "/gcard.ashx", strCallback);
	}
}
