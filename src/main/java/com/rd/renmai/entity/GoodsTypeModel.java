/*
 * Pairs a goods type's seqid and name with a mutable issel flag, all set and read through plain
 * accessors.
 */
package com.rd.renmai.entity;

import java.io.Serializable;

public class GoodsTypeModel implements Serializable {

	private int seqid;
	private String mall_goods_typename;
	
	/**
	 * Starts false, so issel() returns false until setIssel(true) is called.
	 */
	private boolean issel = false;
	
	public int getSeqid() {
		return seqid;
	}

	public void setSeqid(int seqid) {
		this.seqid = seqid;
	}

	public String getMall_goods_typename() {
		return mall_goods_typename;
	}

	public void setMall_goods_typename(String mall_goods_typename) {
		this.mall_goods_typename = mall_goods_typename;
	}
	
	
	public boolean issel() {
		return issel;
	}
	public void setIssel(boolean issel) {
		this.issel = issel;
	}
}
