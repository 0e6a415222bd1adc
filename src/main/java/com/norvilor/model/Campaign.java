/*
 * Groups a campaign's id, numeric type, name and type name with its raw JSON payload, an internal
 * JSON array, optional video sources and an adSet flag. It only stores values. The constructor
 * does not fill videoSource or adSet, which stay null and false until their setters are called.
 * The JSON objects are kept by reference, so changes made through getCampaign or getInternalArr
 * are seen by every holder.
 */
package com.norvilor.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class Campaign {

	private int campaignId;
	private int type;
	private String name;
	private String typeName;
	private VideoAd[] videoSource;
	/**
	 * Raw JSON payload; it is null when the object is built with the no-argument constructor.
	 */
	private JSONObject campaign = null;
	
	private JSONArray internalArr;
	
	 /**
	  * Package-private flag, false by default, changed from outside through setAdSet.
	  */
	 boolean adSet=false;
	
	 public boolean isAdSet() {
		return adSet;
	}
	public void setAdSet(boolean adSet) {
		this.adSet = adSet;
	}
	public Campaign() {
	 }
	
	public Campaign(int campaignId, int type, String name, String typeName,
			JSONObject campaign, JSONArray internalArr) {
		super();
		this.campaignId = campaignId;
		this.type = type;
		this.name = name;
		this.typeName = typeName;
		this.campaign = campaign;
		this.internalArr = internalArr;
	}
	
	public JSONArray getInternalArr() {
		return internalArr;
	}
	public void setInternalArr(JSONArray internalArr) {
		this.internalArr = internalArr;
	}
	public JSONObject getCampaign() {
		return campaign;
	}
	public void setCampaign(JSONObject campaign) {
		this.campaign = campaign;
	}
	public int getCampaignId() {
		return campaignId;
	}
	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public VideoAd[] getVideoSource() {
		return videoSource;
	}
	public void setVideoSource(VideoAd[] videoSource) {
		this.videoSource = videoSource;
	}
	
	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
}
