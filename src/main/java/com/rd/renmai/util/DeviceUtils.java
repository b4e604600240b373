/*
 * Reads telephony details (device ID, SIM, operator, network and phone numbers) from the
 * TelephonyManager obtained through MyApplication's singleton context. Every getter fetches the
 * service anew and catches any exception. On failure it returns a fallback: an empty string for
 * text values, or the matching TelephonyManager "none" or "unknown" constant for int values.
 * String getters also turn a null result into an empty string, so callers never receive null. As a
 * result, callers cannot tell a missing permission from an absent value.
 */
package com.rd.renmai.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.rd.renmai.application.MyApplication;

public class DeviceUtils {

	/**
	 * 获取设备IMEI码
	 */
	public static String getIMEI() {
		String imei = "";
		// IMEI
		try {
			// getDeviceId throws SecurityException when the phone-state permission is missing, and
			// a null service throws NullPointerException; both are caught below and give an empty
			// string.
			TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			if (imei == null) {
				imei = "";
			}

		} catch (Exception e) {
			imei = "";
		}
		return imei;

	}

	public static String getNetworkCountryIso() {
		String countryCode = "";
		// 国家/地区编号iso
		try {
			TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			// This reflects the network the phone is registered on, which can differ from the
			// SIM's country returned by getSimCountryIso.
			countryCode = tm.getNetworkCountryIso();
			if (countryCode == null) {
				countryCode = "";
			}
		} catch (Exception e) {
			countryCode = "";
		}
		return countryCode;

	}

	public static int getPhoneType() {
		// PHONE_TYPE_NONE is both the starting value and the failure result; the primitive int
		// return needs no null check.
		int state = TelephonyManager.PHONE_TYPE_NONE;
		try {
			TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			state = tm.getPhoneType();

		} catch (Exception e) {
			state = TelephonyManager.PHONE_TYPE_NONE;
		}
		return state;

	}

	public static int getSimState() {
		// SIM_STATE_UNKNOWN doubles as the error value, so a caller cannot tell a failed lookup
		// from a state the system itself reports as unknown.
		int state = TelephonyManager.SIM_STATE_UNKNOWN;
		try {
			TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			state =tm.getSimState();

		} catch (Exception e) {
			state = TelephonyManager.SIM_STATE_UNKNOWN;
		}
		return state;

	}

	public static String getSubscriberId() {
		String subscriberId = "";
		// 唯一的用户ID：例如：IMSI(国际移动用户识别码) for a GSM phone. 需要权限：READ_PHONE_STATE
		try {
			TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			// The IMSI identifies the subscriber on the SIM, while getIMEI's getDeviceId
			// identifies the handset.
			subscriberId = tm.getSubscriberId();
			if (subscriberId == null) {
				subscriberId = "";
			}
		} catch (Exception e) {
			subscriberId = "";
		}
		return subscriberId;

	}

	public static String getNetworkOperator() {
		String networkOperator = "";
		// 返回当前手机注册的运营商
		try {
			TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			// This is the numeric MCC+MNC of the registered network; getSimOperator gives the same
			// form for the SIM's home operator, and the two differ when roaming.
			networkOperator = tm.getNetworkOperator();
			if (networkOperator == null) {
				networkOperator = "";
			}
		} catch (Exception e) {
			networkOperator = "";
		}
		return networkOperator;

	}

	public static String getNetworkOperatorName() {
		String networkOperatorName = "";
		// 运营商名(例：中国移动、联通)
		try {
			TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			networkOperatorName = tm.getNetworkOperatorName();
			if (networkOperatorName == null) {
				networkOperatorName = "";
			}
		} catch (Exception e) {
			networkOperatorName = "";
		}
		return networkOperatorName;

	}

	public static int getNetworkType() {
		// NETWORK_TYPE_UNKNOWN serves as both the initial value and the result of any exception,
		// in the same way as the other int getters.
		int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
		// 获取网络类型
		try {
			TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			networkType = tm.getNetworkType();

		} catch (Exception e) {
			networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
		}
		return networkType;

	}

	public static String getSimCountryIso() {
		String simCountryIso = "";
		// 返回SIM卡提供商的国际代码
		try {
			TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			simCountryIso = tm.getSimCountryIso();
			if (simCountryIso == null) {
				simCountryIso = "";
			}
		} catch (Exception e) {
			simCountryIso = "";
		}
		return simCountryIso;

	}

	public static String getSimOperator() {
		String simOperator = "";
		// 返回MCC+MNC代码 SIM
		try {
			TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			simOperator = tm.getSimOperator();
			if (simOperator == null) {
				simOperator = "";
			}
		} catch (Exception e) {
			simOperator = "";
		}
		return simOperator;

	}

	public static String getSimOperatorName() {
		String simOperatorName = "";
		// 返回SIM的服务提供商的名字
		try {
			TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			simOperatorName = tm.getSimOperatorName();
			if (simOperatorName == null) {
				simOperatorName = "";
			}
		} catch (Exception e) {
			simOperatorName = "";
		}
		return simOperatorName;

	}

	public static String getSimSerialNumber() {
		String simSerialNumber = "";
		// 返回SIM卡序列号
		try {
			TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			simSerialNumber = tm.getSimSerialNumber();
			if (simSerialNumber == null) {
				simSerialNumber = "";
			}
		} catch (Exception e) {
			simSerialNumber = "";
		}
		return simSerialNumber;

	}

	public static String getPhoneNumber() {
		String phoneNumber = "";
		// 返回移动电话号码，对于一个GSM电话,返回MSISDN需要READ_PHONE_STATE权限
		try {
			TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number can return null when the number is not available to the system; that
			// case and any exception both produce an empty string.
			phoneNumber = tm.getLine1Number();
			if (phoneNumber == null) {
				phoneNumber = "";
			}
		} catch (Exception e) {
			phoneNumber = "";
		}
		return phoneNumber;

	}

	public static String getVoiceMailNumber() {
		String voiceMailNumber = "";
		// 返回语音邮件号码,需要权限READ_PHONE_STATE
		try {
			TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			voiceMailNumber = tm.getVoiceMailNumber();
			if (voiceMailNumber == null) {
				voiceMailNumber = "";
			}
		} catch (Exception e) {
			voiceMailNumber = "";
		}
		return voiceMailNumber;

	}

}
