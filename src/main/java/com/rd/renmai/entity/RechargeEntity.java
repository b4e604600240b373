/*
 * A plain holder of an id, price, o_price, point and desc strings, and an issel flag read through
 * issel(). It is not Serializable, so DatabaseManager cannot store it; fields start as null, 0 or
 * false.
 */
package com.rd.renmai.entity;

public class RechargeEntity {

	private int id;
	private String price;
	private String o_price;
	private String point;
	private String desc;
	private boolean issel;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getO_price() {
		return o_price;
	}
	public void setO_price(String o_price) {
		this.o_price = o_price;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public boolean issel() {
		return issel;
	}
	public void setIssel(boolean issel) {
		this.issel = issel;
	}
}
