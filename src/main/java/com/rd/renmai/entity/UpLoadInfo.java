/*
 * Carries a user's upload data as String fields, each with a plain getter and setter and no
 * checks, so any field left unset reads back as null. Unlike GoodsModel and UserEntity, it does
 * not implement Serializable, so it cannot be sent whole through Java serialization.
 */
package com.rd.renmai.entity;

public class UpLoadInfo {
	private String userid;
	private String wxinewm;
	private String wxinid;
	private String mydesc;
	private String wxingroupewm_desc;
	private String nickname;
	private String headimgurl;
	private String wxingroupewm;
	/**
	 * sex, province and city are strings as well, so any code or name arrives as text and is not
	 * validated here.
	 */
	private String sex;
	private String province;
	private String city;
	/**
	 * token is held in memory with the other fields; this class never persists it.
	 */
	private String token;
	
	public String getHeadimgurl() {
		return headimgurl;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public String getWxinewm() {
		return wxinewm;
	}
	public void setWxinewm(String wxinewm) {
		this.wxinewm = wxinewm;
	}
	public String getWxingroupewm() {
		return wxingroupewm;
	}
	public void setWxingroupewm(String wxingroupewm) {
		this.wxingroupewm = wxingroupewm;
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
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getMydesc() {
		return mydesc;
	}
	public void setMydesc(String mydesc) {
		this.mydesc = mydesc;
	}
	public String getWxingroupewm_desc() {
		return wxingroupewm_desc;
	}
	public void setWxingroupewm_desc(String wxingroupewm_desc) {
		this.wxingroupewm_desc = wxingroupewm_desc;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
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
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
	
}
