package com.velderio.dream;

/**
 * One keyword search result: the entry's id, title and short description.
 */
public class CatDex {
	/**
	 * Fields stay null until set; CatDesAdapter passes title and des straight to setText.
	 */
	private String mId;
	private String title;
	private String des;

	public String getmId() {
		return mId;
	}
	public void setmId(String mId) {
		this.mId = mId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
}
