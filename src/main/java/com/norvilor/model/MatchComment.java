package com.norvilor.model;

/**
 * A match chat comment. type and match_event_id tell a plain comment from one about a match
 * event; added is the posting time in unix seconds.
 */
public class MatchComment {

	private int match_event_id;
	private String comment;
	private int added;
	private String facebook_id;
	private String name;
	private int type;
	private String language;
	private String commentator_id;
	private int admin;
	private String title;

	public int getMatch_event_id() {
		return match_event_id;
	}

	public void setMatch_event_id(int match_event_id) {
		this.match_event_id = match_event_id;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getAdded() {
		return added;
	}

	public void setAdded(int added) {
		this.added = added;
	}

	public String getFacebook_id() {
		return facebook_id;
	}

	public void setFacebook_id(String facebook_id) {
		this.facebook_id = facebook_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCommentator_id() {
		return commentator_id;
	}

	public void setCommentator_id(String commentator_id) {
		this.commentator_id = commentator_id;
	}

	public int getAdmin() {
		return admin;
	}

	public void setAdmin(int admin) {
		this.admin = admin;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
