/*
 * All parsing happens in the constructor; the getters only return what it found, and any key
 * missing from the input stays null.
 */
package com.rd.renmai.entity;

/**
 * Splits the pay result string "resultStatus={..};result={..};memo={..}" into its three values.
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) return;
		for (String part : rawResult.split(";")) {
			// Parts without "={" or not ending in "}" are skipped. Example: "memo={};result={ok}"
			// sets memo to "" and result to "ok", and leaves resultStatus null.
			int eq = part.indexOf("={");
			if (eq < 0 || !part.endsWith("}")) continue;
			// The key is trimmed, the value is not, so " result={x}" still matches result.
			String key = part.substring(0, eq).trim();
			String value = part.substring(eq + 2, part.length() - 1);
			if (key.equals("resultStatus")) resultStatus = value;
			else if (key.equals("result")) result = value;
			else if (key.equals("memo")) memo = value;
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
	public String getResult() {
		return result;
	}
	public String getMemo() {
		return memo;
	}
}
