/*
 * Holds one daily news entry's id, title, creation time and two image addresses as strings, set by
 * the constructor or by setters. created_at is kept as given and is not parsed.
 */
package com.norvilor.model;

public class NewsDailyItem {
	
	private String id,title,created_at,thumbnail_url, picture_url;

	public NewsDailyItem(){}
	
	/**
	 * Takes camelCase arguments and stores each one in the matching snake_case field.
	 */
	public NewsDailyItem(String id, String title, String createdAt, String thumbnailUrl,String pictureUrl) {
		this.id = id;
		this.title = title;
		this.created_at = createdAt;
		this.thumbnail_url = thumbnailUrl;
		this.picture_url = pictureUrl;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCreatedAt() {
		return created_at;
	}

	public String getThumbnailUrl() {
		return thumbnail_url;
	}
	
	public String getPictureUrl() {
		return picture_url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCreatedAt(String createdAt) {
		this.created_at = createdAt;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnail_url = thumbnailUrl;
	}
	
	public void setPictureUrl(String picture_Url) {
		this.picture_url = picture_Url;
	}
	
	
	
}
