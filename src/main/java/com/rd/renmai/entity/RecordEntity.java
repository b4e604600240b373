/*
 * A plain holder with id, state and sum as ints and paytime, point and time as Strings, set field
 * by field with no checks. It is not Serializable, so DatabaseManager cannot store it; unset ints
 * read as 0.
 */
package com.rd.renmai.entity;

public class RecordEntity {

	private int id;
	private String paytime;
	private String point;
	private int state;
	private int sum;
	private String time;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPaytime() {
		return paytime;
	}
	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getSum() {
		return sum;
	}
	public void setSum(int sum) {
		this.sum = sum;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
