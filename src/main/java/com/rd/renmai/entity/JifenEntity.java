/*
 * A plain mutable holder of two int and three String fields with no checks. Unset ints read as 0
 * and unset Strings as null. It is not Serializable, so it cannot be stored by DatabaseManager.
 */
package com.rd.renmai.entity;

public class JifenEntity {

	private int bi;
	private int type;
	private String sub;
	private String sum;
	private String time;

	public int getBi() {
		return bi;
	}
	public void setBi(int bi) {
		this.bi = bi;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getSub() {
		return sub;
	}
	public void setSub(String sub) {
		this.sub = sub;
	}
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
