/*
 * Lets callers read a string id from any implementing type.
 */
package com.norvilor.model;

public interface PostResponse {
	
	public String getId();

}
