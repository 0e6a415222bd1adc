/*
 * Contract for objects that expose a string id and url, both settable.
 */
package com.norvilor.model;

public interface MatchGraphObject {
	String getId();
	String getUrl();
    void setId(String Id);
    void setUrl(String url);

}
