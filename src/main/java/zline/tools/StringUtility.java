package zline.tools;

import java.io.UnsupportedEncodingException;

public abstract class StringUtility {
	public static final String copyright = "Copyright Example Corp. 2004, 2004";

	private static final char[] hexCharacters = {
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	
	/**
	 * Returns the hex representation of a byte.
	 * @param b the byte.
	 * @return hex string, 2 character length.
	 */
	public static String hexlify(byte b) {
		// Maps a signed byte to 0..255, for example -1 becomes 255 and gives "FF". The nibbles x
		// and y are then always 0..15, so the array lookups stay in range.
		int n = b >= 0 ? b : b + 256;
		int x = (n >>> 4); // get the upper nibble.
		int y = (n & 0x0F); // get the lower nibble.
	
		StringBuffer s = new StringBuffer();
		try {
			s.append(hexCharacters[x]);
			s.append(hexCharacters[y]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return s.toString();
	}

	/**
	 * Returns the hex representation of the UTF-8 bytes of a string.
	 * @param s the string.
	 * @return hexlified string, or empty string on error.
	 */
	public static String hexlify(String s) {
		try {
			// Hex covers the UTF-8 bytes, not the chars, so "é" yields "C3A9", four hex digits for
			// one char.
			byte[] b = s.getBytes("UTF-8");
	
			StringBuffer sb = new StringBuffer();
	
			for (int i = 0; i < b.length; i++) {
				sb.append(StringUtility.hexlify(b[i]));
			}
	
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static int charToInt(char c) {
		if ('0' <= c && c <= '9') {
			return c - '0';
		} else if ('a' <= c && c <= 'f') {
			return c - 'a' + 10;
		} else if ('A' <= c && c <= 'F') {
			return c - 'A' + 10;
		} else {
			throw new IllegalArgumentException("Invalid hex character: " + c);
		}
	}

	/**
	 * Returns the byte[] dehexlification of a string.
	 * @param hexStr string to dehexlify. size must be an even number of characters.
	 * @param encoding encoding for the return String
	 * @return String dehexlified string. Encoding is set to encoding arg
	 */
	public static String dehexlify(String hexStr, String encoding) throws UnsupportedEncodingException {
		// Surrounding spaces in the encoding name are ignored. Input of odd length is rejected
		// before any decoding.
		String s = encoding.trim();
		int strlength = hexStr.length();

		if (strlength % 2 != 0) {
			throw new IllegalArgumentException("Hex String requires an even number of hex characters." +
					" Actual size: " + hexStr.length());
		}

		byte[] hexarr = new byte[strlength / 2];

		for (int i = 0, j = 0; i < strlength; i += 2, j++) {
			int high = charToInt(hexStr.charAt(i));
			int low = charToInt(hexStr.charAt(i + 1));
			// Two hex digits form one byte, for example "4A" gives (4 << 4) | 10 = 74. Lowercase
			// and uppercase are both accepted.
			hexarr[j] = (byte) ((high << 4) | low);
		}

		return new String(hexarr, s);
	}

	/**
	 * Replaces all instances of oldString with newString.
	 *
	 * @param oldText   the String to do the replacing on.
	 * @param oldString the old text to replace (must be non-null).
	 * @param newString the new text to insert in place of the old.
	 * @return  a String with the replacements made.
	 */
	public static String replace(String oldText, String oldString, String newString) {
		// A null oldText passes through as null. htmlify relies on this, so htmlify(null) returns
		// null.
		if (oldText == null) return null;

		// The extra 10% capacity leaves room for growth. For example, 100 chars gives an initial
		// capacity of 110.
		StringBuffer newText = new StringBuffer((int) Math.floor(oldText.length() * 1.1));
		int l = oldString.length();
		int i = 0;
		// Matches are found left to right without overlap, so replacing "aa" with "b" in "aaa"
		// gives "ba".
		for (int x = oldText.indexOf(oldString, i); x >= 0; x = oldText.indexOf(oldString, i)) {
			newText.append(oldText.substring(i, x));
			newText.append(newString);
			i = x + l;
		}

		newText.append(oldText.substring(i));
		return newText.toString();
	}

	/**
	 * @param oldText string to clean
	 * @return String whose original form has had all nulls removed
	 */
	public static String removeNulls(String oldText) {
		StringBuffer newText = new StringBuffer(oldText.length());
		for (int i = 0; i < oldText.length(); i++) {
			if ("\0".indexOf(oldText.charAt(i)) == -1) {
				newText.append(oldText.charAt(i));
			}
		}
		return newText.toString();
	}

	/**
	 * Replaces characters that are special in HTML with their HTML entity,
	 * and escapes single quotes with a backslash.
	 *
	 * @param t the String to scan.
	 * @return  a String with the appropriate replacements made.
	 */
	public static String htmlify(String t) {
		String s = t;
		// "&" must be replaced first. Otherwise the "&" in later entities would be escaped again,
		// turning "<" into "&amp;lt;".
		s = replace(s, "&", "&amp;");
		s = replace(s, "<", "&lt;");
		s = replace(s, ">", "&gt;");
		s = replace(s, "'", "\\'");
		s = replace(s, "\"", "&quot;");

		return s;
	}

	/**
	 * @param s string that you wish to repeat
	 * @param number number of times to repeat it
	 * @return the repeated version of the string, or empty string if number is zero.
	 */
	public static String repeatString(String s, int number) {
		// Zero gives an empty string. A negative number makes the buffer capacity negative and
		// throws.
		StringBuffer t = new StringBuffer(s.length() * number);

		for (int j = 0; j < number; j++) {
			t.append(s);
		}

		return t.toString();
	}

	/**
	 * Removes newlines and tabs from a string and trims it.
	 * @param string - the string from which to filter the newlines and tabs
	 * @return the filtered string
	 */
	public static String removeWhiteSpace(String string) {
		String text = string;
		// The indexOf checks skip the copy that replace would make when no newline or tab is
		// present. Trim also strips spaces at both ends.
		if (text.indexOf('\n') >= 0) text = replace(text, "\n", "");
		if (text.indexOf('\t') >= 0) text = replace(text, "\t", "");
		text = text.trim();
		return text;
	}
}
