package com.norvilor.model;

import com.norvilor.helper.ImageSourceProvider;

/**
 * A league row from the local database; all values are kept as the text the database holds.
 */
public class League {

	private String id;
	private String name;
	private String score;
	private String status;
	private String table;
	private String start;
	private String finish;
	private String parent_id;
	private String colorCode;
	private String has_twitter;
	private String has_stat;
	private String short_name;
	private String type;

	public League() {
	}

	public League(String id, String name, String score, String status, String table, String start, String finish,
			String parent_id, String colorCode, String has_twitter, String has_stat, String short_name, String type) {
		this.id = id;
		this.name = name;
		this.score = score;
		this.status = status;
		this.table = table;
		this.start = start;
		this.finish = finish;
		this.parent_id = parent_id;
		this.colorCode = colorCode;
		this.has_twitter = has_twitter;
		this.has_stat = has_stat;
		this.short_name = short_name;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	public String getStatus() {
		return status;
	}

	public String getTable() {
		return table;
	}

	public String getStart() {
		return start;
	}

	public String getFinish() {
		return finish;
	}

	public String getParent_id() {
		return parent_id;
	}

	public String getColorCode() {
		return colorCode;
	}

	public String getHas_twitter() {
		return has_twitter;
	}

	public String getHas_stat() {
		return has_stat;
	}

	public String getShort_name() {
		return short_name;
	}

	public String getType() {
		return type;
	}

	public String getLeaguePictureUrl() {
		return new ImageSourceProvider().getLeaguePictureUrl(id);
	}

	public String getLeaguePictureUrl(String size) {
		return new ImageSourceProvider().getLeaguePictureUrl(size, id);
	}
}
