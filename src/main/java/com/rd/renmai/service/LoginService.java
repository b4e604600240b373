/*
 * Builds name/value parameter lists and posts them to server paths with the postMeth inherited
 * from BaseService, handing the callback on. The params helper is shared with RegisterService and
 * UserService.
 */
package com.rd.renmai.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginService extends BaseService {

	/** name/val 参数表：依次传入 名,值,名,值…；值为 null 的不发送，值由 postMeth 编码 **/
	static List<HashMap<String, String>> params(String... nameVal) {
		List<HashMap<String, String>> param = new ArrayList<>();
		// The loop steps by two and stops when a name has no value after it. So params("type",
		// "info", "token") yields a single map, for type.
		for (int i = 0; i + 1 < nameVal.length; i += 2) {
			if (nameVal[i + 1] == null)
				continue;
			HashMap<String, String> pa = new HashMap<String, String>();
			pa.put("name", nameVal[i]);
			pa.put("val", nameVal[i + 1]);
			param.add(pa);
		}
		return param;
	}

	public void login(String phone, String pwd, ICStringCallback strCallback) {
		postMeth(params("type", "login", "phone", phone, "pwd", pwd), "/user.ashx", strCallback);
	}

	public void getInfo(String token, ICStringCallback strCallback) {
		postMeth(params("type", "info", "token", token), "/user.ashx", strCallback);
	}

	/** 挂机(置顶)套餐列表 **/
	public void guaji(ICStringCallback strCallback) {
		postMeth(params("type", "toplist"), "/ucard.ashx", strCallback);
	}

	/** VIP套餐列表 **/
	public void vip(ICStringCallback strCallback) {
		postMeth(params("type", "viplist"), "/vip.ashx", strCallback);
	}
}
