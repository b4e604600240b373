package com.rd.renmai.entity;

/**
 * For pay types id is a drawable resource id; for operators it is a plain number.
 */
public class TypeBean {

	private int id;
	private String name;
	private boolean issel;

	public TypeBean() {
	}
	public TypeBean(int id, String name) {
		this.id = id;
		this.name = name;
	}
	@Override
	public String toString() {
		return name;
	}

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
