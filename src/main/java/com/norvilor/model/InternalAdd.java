package com.norvilor.model;

/**
 * An in-house advert; the lists show its html.
 */
public class InternalAdd {

	private String html;

	public InternalAdd(int id, String name, String html, String data) {
		this.html = html;
	}

	public String getHtml() {
		return html;
	}
}
