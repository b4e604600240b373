package com.rd.renmai.entity;

/**
 * A home-grid item: pic is an image URL, icon a drawable id for the fixed local entries.
 */
public class Model {

	private String title;
	private String pic;
	private String url;
	private int icon;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
}
