package com.norvilor.model;

/**
 * A YouScore match from match search: its id, its name and the Facebook name of its owner.
 */
public class UscoreMatch {

	private String id;
	private String name;
	private String facebook_name;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFacebook_name() {
		return facebook_name;
	}

	public void setFacebook_name(String facebook_name) {
		this.facebook_name = facebook_name;
	}

	public void setType(String type) {
		this.type = type;
	}
}
