/*
 * Holds the placement settings for one campaign region: a network, subnetwork, alias and domain
 * for each of a splash slot and a popup slot, plus the popup's width and height. The class only
 * stores values. The full constructor fills every field in one call. The no-argument constructor
 * leaves the ints at 0 and the strings at null until the setters run. Nothing here validates or
 * links the fields, so callers decide which combination is meaningful.
 */
package com.norvilor.model;

public class Adtech {
	/**
	 * Identifier of the campaign region these settings belong to. Its spelling carries into the
	 * getter and setter names, so renaming it changes the public accessors too.
	 */
	private int campaignRegoinId;
	
	/**
	 * Splash-slot settings; the four fields below are set and read independently of each other.
	 */
	private int splash_network;
	private int splash_subnetwork;
	private String splash_alias;
	private String splash_domain;
	
	/**
	 * Popup-slot settings, stored in parallel with the splash group above.
	 */
	private int popup_network;
	private int popup_subnetwork;
	private String popup_alias;
	private String popup_domain;
	
	/**
	 * Popup dimensions, stored as plain ints with no unit or range check.
	 */
	private int pop_width;
	private int pop_height;
	

	public Adtech() {
		
	}
	
	/**
	 * Order matters: pop_width comes before pop_height, and both come last, after the popup
	 * strings.
	 */
	public Adtech(int campaignRegoinId, int splash_network,
			int splash_subnetwork, String splash_alias, String splash_domain,
			int popup_network, int popup_subnetwork, String popup_alias,
			String popup_domain,int pop_width,int pop_height) {
		super();
		this.campaignRegoinId = campaignRegoinId;
		this.splash_network = splash_network;
		this.splash_subnetwork = splash_subnetwork;
		this.splash_alias = splash_alias;
		this.splash_domain = splash_domain;
		this.popup_network = popup_network;
		this.popup_subnetwork = popup_subnetwork;
		this.popup_alias = popup_alias;
		this.popup_domain = popup_domain;
		this.pop_width =pop_width;
		this.pop_height =pop_height;
	}

	public int getCampaignRegoinId() {
		return campaignRegoinId;
	}

	public void setCampaignRegoinId(int campaignRegoinId) {
		this.campaignRegoinId = campaignRegoinId;
	}

	public int getSplash_network() {
		return splash_network;
	}
	public void setSplash_network(int splash_network) {
		this.splash_network = splash_network;
	}
	public int getSplash_subnetwork() {
		return splash_subnetwork;
	}
	public void setSplash_subnetwork(int splash_subnetwork) {
		this.splash_subnetwork = splash_subnetwork;
	}
	public int getPopup_network() {
		return popup_network;
	}
	public void setPopup_network(int popup_network) {
		this.popup_network = popup_network;
	}
	public int getPopup_subnetwork() {
		return popup_subnetwork;
	}
	public void setPopup_subnetwork(int popup_subnetwork) {
		this.popup_subnetwork = popup_subnetwork;
	}
	public String getSplash_alias() {
		return splash_alias;
	}
	public void setSplash_alias(String splash_alias) {
		this.splash_alias = splash_alias;
	}
	public String getSplash_domain() {
		return splash_domain;
	}
	public void setSplash_domain(String splash_domain) {
		this.splash_domain = splash_domain;
	}
	public String getPopup_alias() {
		return popup_alias;
	}
	public void setPopup_alias(String popup_alias) {
		this.popup_alias = popup_alias;
	}
	public String getPopup_domain() {
		return popup_domain;
	}
	public void setPopup_domain(String popup_domain) {
		this.popup_domain = popup_domain;
	}

	public int getPop_height() {
		return pop_height;
	}

	public void setPop_height(int pop_height) {
		this.pop_height = pop_height;
	}

	public int getPop_width() {
		return pop_width;
	}

	public void setPop_width(int pop_width) {
		this.pop_width = pop_width;
	}

}
