/*
 * A plain Serializable holder of the account's fields, set and read through getters and setters
 * with no checks. DatabaseManager writes it as serialised bytes, and its update clears the Account
 * table and inserts the account given. Account keeps Object's identity equals, and a deserialised
 * row is always a new object. So deleteList matches an account row only when its bytes equal those
 * of the account passed in.
 */
package com.rd.renmai.entity;

import java.io.Serializable;

/**
 * The logged-in account, kept by DatabaseManager as the single row of its table.
 */
public class Account implements Serializable {

	/**
	 * Every field, this one and pwd included, is part of the serialised form written to the
	 * database.
	 */
	private String token;
	private String phone;
	private String pwd;
	/**
	 * Int fields read as 0 and String fields as null until they are set.
	 */
	private int jifen;
	private int level;
	private int hit;
	private int seqid;
	private String nickname;
	private String headimgurl;
	private String province;
	private String city;
	private String sex;
	private String wxinewm;
	private String wxinid;
	private String mydesc;
	private String balance;
	private String wxingroupewm;
	private String wxingroupewm_desc;
	private String lastlogintime;
	private String addtime;

	/**
	 * A fixed UID lets rows written before a compatible field change still deserialise. Changing
	 * it makes DatabaseManager's read fail with a RuntimeException for every stored account row.
	 */
	private static final long serialVersionUID = 1L;

	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public int getJifen() {
		return jifen;
	}
	public void setJifen(int jifen) {
		this.jifen = jifen;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getHit() {
		return hit;
	}
	public void setHit(int hit) {
		this.hit = hit;
	}
	public int getSeqid() {
		return seqid;
	}
	public void setSeqid(int seqid) {
		this.seqid = seqid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getWxinewm() {
		return wxinewm;
	}
	public void setWxinewm(String wxinewm) {
		this.wxinewm = wxinewm;
	}
	public String getWxinid() {
		return wxinid;
	}
	public void setWxinid(String wxinid) {
		this.wxinid = wxinid;
	}
	public String getMydesc() {
		return mydesc;
	}
	public void setMydesc(String mydesc) {
		this.mydesc = mydesc;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getWxingroupewm() {
		return wxingroupewm;
	}
	public void setWxingroupewm(String wxingroupewm) {
		this.wxingroupewm = wxingroupewm;
	}
	public String getWxingroupewm_desc() {
		return wxingroupewm_desc;
	}
	public void setWxingroupewm_desc(String wxingroupewm_desc) {
		this.wxingroupewm_desc = wxingroupewm_desc;
	}
	public String getLastlogintime() {
		return lastlogintime;
	}
	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
