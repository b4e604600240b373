/*
 * A mutable id and name with an issel flag, shown in rows by CategoryListAdapter through
 * ProvinceAdapter; new instances start with issel false.
 */
package com.rd.renmai.entity;

public class ProvinceEntity {

	private int id;
	private String name;
	private boolean issel;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean issel() {
		return issel;
	}
	public void setIssel(boolean issel) {
		this.issel = issel;
	}
}
