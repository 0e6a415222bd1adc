/*
 * Lets an implementer expose and replace its MatchGraphObject.
 */
package com.norvilor.model;

public interface MatchAction {
	
	MatchGraphObject getMatch();
	void setMatch(MatchGraphObject match);
	
}
