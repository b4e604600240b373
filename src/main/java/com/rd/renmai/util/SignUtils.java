/*
 * Signs text with RSA over SHA-1 using a Base64 PKCS#8 private key, and supplies the matching
 * sign_type parameter text.
 */
package com.rd.renmai.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public final class SignUtils {

	/** RSA(SHA1withRSA) 签名，privateKey 为 Base64 的 PKCS#8 私钥，返回 Base64 **/
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line; any failure, such as a key that does not
			// decode, is printed and the method returns null.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getSignType() {
		// The value carries its own double quotes, in key="value" form.
		return "sign_type=\"RSA\"";
	}
}
