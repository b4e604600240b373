/*
 * Posts registration and password changes to /user.ashx through LoginService.params, so a null
 * argument such as a missing token is left out of the request.
 */
package com.rd.renmai.service;

public class RegisterService extends BaseService {

	public void RegisterUser(String phone, String pwd, ICStringCallback strCallback) {
		postMeth(LoginService.params("type", "reg", "phone", phone, "pwd", pwd), "/user.ashx", strCallback);
	}

	public void ResetPwd(String token, String oldPwd, String newPwd, ICStringCallback strCallback) {
		postMeth(LoginService.params("type", "editpwd", "token", token, "oldpwd", oldPwd, "pwd", newPwd),
				"/user.ashx", strCallback);
	}
}
