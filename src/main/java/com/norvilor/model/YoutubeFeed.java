package com.norvilor.model;

/**
 * A YouTube video in the social feed.
 */
public class YoutubeFeed {

	private String name;
	private String videoId;
	private boolean hasdesc;
	private String description;
	private String createTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public boolean isHasdesc() {
		return hasdesc;
	}

	public void setHasdesc(boolean hasdesc) {
		this.hasdesc = hasdesc;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
