/*
 * A Serializable pair of url and picturl strings, with a fixed serialVersionUID so stored copies
 * stay readable across compatible changes.
 */
package com.rd.renmai.entity;

import java.io.Serializable;

public class BannerEntity implements Serializable {

	private String url;
	private String picturl;

	private static final long serialVersionUID = 1L;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPicturl() {
		return picturl;
	}
	public void setPicturl(String picturl) {
		this.picturl = picturl;
	}
}
