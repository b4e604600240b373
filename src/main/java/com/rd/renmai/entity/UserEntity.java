/*
 * Holds the current user as a shared instance that is loaded lazily from Preference; changes made
 * through update are written back with save.
 */
package com.rd.renmai.entity;

import java.io.Serializable;

public class UserEntity implements Serializable
{
	private static final long serialVersionUID = -7916869654676085996L;

	private static final byte[] mLock = new byte[0];
    private static UserEntity mInstance = null;
	
	/**
	 * The first call loads the user from Preference while holding mLock; later calls return the
	 * same object, so edits to its fields are seen by every caller.
	 */
	public static final UserEntity get()
	{
		synchronized (mLock) {
			if (null == mInstance ) {
				mInstance = Preference.getUserEntity();
			}
			return mInstance;
		}
	}

	public long id;
	public String name;
	public String phone;
	public float balance;
	public String address;
	public String password;
	
	public void update(String name, String phone,
			String address, String password) {
	    this.name = name;
	    this.phone = phone;
	    this.address = address;
	    this.password = password;
	    this.save();
	}
	
	/**
	 * Copies the fields into this object without saving them; call save() to persist the copy.
	 */
	public void clone(UserEntity entity) {
	    this.id = entity.id;
	    this.name = entity.name;
	    this.phone = entity.phone;
	    this.address = entity.address;
	    this.balance = entity.balance;
	    this.password = entity.password;
	}
	
	public void save() {
		Preference.setUserEntity(this);
	}
}
