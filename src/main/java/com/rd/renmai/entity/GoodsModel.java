/*
 * Holds one goods record as plain mutable fields, each with a getter and setter, so other code
 * fills it field by field and reads it back. Implementing Serializable lets a whole instance be
 * written out, for example to pass it between components. The class does no checking or
 * conversion, so whatever a setter receives, including null, comes back unchanged from its getter.
 */
package com.rd.renmai.entity;

import java.io.Serializable;

public class GoodsModel implements Serializable {

	/**
	 * String fields start as null until they are set, so code reading a partly filled record must
	 * handle null.
	 */
	private String wxinid;
	private String wxinewm;
	/**
	 * addtime and lastlogintime are kept as raw strings; no date parsing or format check happens
	 * here, so their format is whatever the producer wrote.
	 */
	private String addtime;
	private String nickname;
	private String headimgurl;
	/**
	 * hit, seqid and mall_goods_typeid are primitives, so an unset value reads as 0 rather than
	 * null, and that 0 cannot be told apart from a real zero.
	 */
	private int hit;
	private String mall_goods_typename;
	private String lastlogintime;
	private int seqid;
	/**
	 * mall_goods_typeid and mall_goods_typename are set separately, and nothing here keeps them in
	 * step, so callers must set both.
	 */
	private int mall_goods_typeid;
	private String mall_goods_name;
	/**
	 * Both prices are float, so decimal amounts are held only approximately, and adding several
	 * prices can pick up rounding error.
	 */
	private float mall_goods_price;
	private float mall_goods_scprice;
	private String mall_goods_basicinfo;
	private String mall_goods_details;
	private String mall_goods_company;

	
	public int getHit() {
		return hit;
	}
	public void setHit(int hit) {
		this.hit = hit;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getWxinid() {
		return wxinid;
	}
	public void setWxinid(String wxinid) {
		this.wxinid = wxinid;
	}
	public String getWxinewm() {
		return wxinewm;
	}
	public void setWxinewm(String wxinewm) {
		this.wxinewm = wxinewm;
	}
	public String getMall_goods_typename() {
		return mall_goods_typename;
	}
	public void setMall_goods_typename(String mall_goods_typename) {
		this.mall_goods_typename = mall_goods_typename;
	}
	public String getLastlogintime() {
		return lastlogintime;
	}
	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}
	public int getSeqid() {
		return seqid;
	}
	public void setSeqid(int seqid) {
		this.seqid = seqid;
	}
	public int getMall_goods_typeid() {
		return mall_goods_typeid;
	}
	public void setMall_goods_typeid(int mall_goods_typeid) {
		this.mall_goods_typeid = mall_goods_typeid;
	}
	public String getMall_goods_name() {
		return mall_goods_name;
	}
	public void setMall_goods_name(String mall_goods_name) {
		this.mall_goods_name = mall_goods_name;
	}
	public float getMall_goods_price() {
		return mall_goods_price;
	}
	public void setMall_goods_price(float mall_goods_price) {
		this.mall_goods_price = mall_goods_price;
	}
	public float getMall_goods_scprice() {
		return mall_goods_scprice;
	}
	public void setMall_goods_scprice(float mall_goods_scprice) {
		this.mall_goods_scprice = mall_goods_scprice;
	}
	public String getMall_goods_basicinfo() {
		return mall_goods_basicinfo;
	}
	public void setMall_goods_basicinfo(String mall_goods_basicinfo) {
		this.mall_goods_basicinfo = mall_goods_basicinfo;
	}
	public String getMall_goods_details() {
		return mall_goods_details;
	}
	public void setMall_goods_details(String mall_goods_details) {
		this.mall_goods_details = mall_goods_details;
	}
	public String getMall_goods_company() {
		return mall_goods_company;
	}
	public void setMall_goods_company(String mall_goods_company) {
		this.mall_goods_company = mall_goods_company;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
