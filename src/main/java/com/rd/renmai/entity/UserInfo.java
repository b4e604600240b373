/*
 * A mutable Serializable card record whose equality rests on seqid and on whether wxinewm is set,
 * not on the rest of its content. DatabaseManager.matchingIds falls back to equals. So update
 * rewrites, and deleteList removes, every stored row with the same seqid and kind, even when its
 * other fields differ.
 */
package com.rd.renmai.entity;

import java.io.Serializable;

/**
 * A person or group card. Passes through Intents and is kept in DatabaseManager.
 */
public class UserInfo implements Serializable {

	private String city;
	private String province;
	private String sex;
	private String nick;
	private int seqid;
	private String headimgurl;
	private String wxinewm;
	private String wxinid;
	private String mydesc;
	private String lastlogintime;
	private String addtime;
	private int hit;
	private String phone;
	private int level;
	private int jifen;
	private String wxingroupewm;
	private String wxingroupewm_desc;
	private String userid;
	/**
	 * time and issel are part of the serialised form but not of equals, so a card whose issel
	 * changed still matches its stored row.
	 */
	private long time;
	private boolean issel;

	/**
	 * A fixed UID keeps stored rows readable after compatible field changes; changing it makes
	 * DatabaseManager's read throw for the existing rows.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Two cards are the same when they have the same seqid and are both person cards or both group
	 * cards (a group card has no personal QR, wxinewm). Used by the duplicate check of the saved list.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UserInfo)) return false;
		UserInfo u = (UserInfo) o;
		// null fails the instanceof test, so it gives false. Example: two cards with seqid 7, one
		// with wxinewm "a" and one with null, are not equal.
		return seqid == u.seqid && (wxinewm == null) == (u.wxinewm == null);
	}
	@Override
	public int hashCode() {
		// The hash agrees with equals. seqid 5 gives 10 with wxinewm set and 11 without, so equal
		// cards share a hash and the two kinds with one seqid differ.
		return seqid * 2 + (wxinewm == null ? 1 : 0);
	}

	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public int getSeqid() {
		return seqid;
	}
	public void setSeqid(int seqid) {
		this.seqid = seqid;
	}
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
	public int getHit() {
		return hit;
	}
	public void setHit(int hit) {
		this.hit = hit;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getJifen() {
		return jifen;
	}
	public void setJifen(int jifen) {
		this.jifen = jifen;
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
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public boolean issel() {
		return issel;
	}
	public void setIssel(boolean issel) {
		this.issel = issel;
	}
}
