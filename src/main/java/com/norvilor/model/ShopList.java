/*
 * Holds url and the two strings ei and et, set by the constructor or by setters with no checks.
 */
package com.norvilor.model;

public class ShopList {

	private String url;
	private String ei, et;

	public ShopList(String url, String ei, String et) {
		this.url =  url;
		this.ei = ei;
		this.et = et;
	}
	
	public ShopList(){
		
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getEi() {
		return ei;
	}

	public void setEi(String ei) {
		this.ei = ei;
	}

	public String getEt() {
		return et;
	}

	public void setEt(String et) {
		this.et = et;
	}
}
