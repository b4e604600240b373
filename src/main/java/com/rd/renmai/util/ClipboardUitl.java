/*
 * Wraps the system ClipboardManager, fetched once in the constructor, so callers can copy plain
 * text with a single call.
 */
package com.rd.renmai.util;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制到剪贴板
 */
public class ClipboardUitl {

	private ClipboardManager myClipboard;
	private Context ctx;

	public ClipboardUitl(Context ctx) {
		this.ctx = ctx;
		myClipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public void CopyText(String text) throws Exception {
		myClipboard.setText(text);
	}
}
