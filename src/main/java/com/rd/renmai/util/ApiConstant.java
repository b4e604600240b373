/*
 * Holds static request parameter values, service endpoint addresses, an app identifier, and two
 * strings placed around data that is MD5-hashed, for other classes to read.
 */
package com.rd.renmai.util;

public class ApiConstant {

	public static String HTTPREQUESTPARAM_NAME_VALUE = "12439";
	public static final String HTTPREQUESTPARAM_KEY2 = "one";
	public static final String HTTPREQUESTPARAM_KEY3 = "dir";

	public static final String REMAI_API_BASE2 = "http://backend.example/ashx/app";
	public static final String API_BASE = "http://api.example/ashx/service.ashx";
	public static final String API_app = "app1";
	// md5前加
	public static final String _MD5 = "MD5_KEY_PLACEHOLDER";
	// md5后加
	public static final String _MD6 = "add";

}
