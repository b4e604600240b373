/*
 * A mutable holder of an id, price, title and cycle strings, and two flags read through issel()
 * and istj(). It is not Serializable, so DatabaseManager.insert would throw a RuntimeException for
 * it.
 */
package com.rd.renmai.entity;

public class ChargeEntity {

	private int id;
	private String price;
	private String title;
	private String cycle;
	private boolean issel;
	private boolean istj;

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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCycle() {
		return cycle;
	}
	public void setCycle(String cycle) {
		this.cycle = cycle;
	}
	public boolean issel() {
		return issel;
	}
	public void setIssel(boolean issel) {
		this.issel = issel;
	}
	public boolean istj() {
		return istj;
	}
	public void setIstj(boolean istj) {
		this.istj = istj;
	}
}
