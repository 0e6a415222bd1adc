package com.norvilor.model;

/**
 * An Instagram post in the social feed.
 */
public class Instagram {

	private boolean hasCaption;
	private String iconUrl;
	private String name;
	private String username;
	private String userId;
	private String description;
	private String imageUrl;
	private String createTime;
	private String link;

	public boolean isHasCaption() {
		return hasCaption;
	}

	public void setHasCaption(boolean hasCaption) {
		this.hasCaption = hasCaption;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
