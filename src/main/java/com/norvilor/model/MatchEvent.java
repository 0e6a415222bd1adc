/*
 * Carries one event of a match as plain fields, filled either by the sixteen-argument constructor
 * or by setters one at a time. Nothing is computed or checked: identifiers, minutes, approval and
 * comment count are kept as strings, while the added value, position, scores, sequence and likes
 * are ints.
 */
package com.norvilor.model;

public class MatchEvent {

	/**
	 * After the no-argument constructor these ints stay 0 until a setter runs.
	 */
	private int EventId,added,pointx,pointy,team1_score,team2_score,sequence, likes;
	/**
	 * These strings stay null after the no-argument constructor, so callers reading a
	 * default-built event must allow for null.
	 */
	private String EventyTypeId, Team_id,minutes,player_id,extra_player_id, token_id,approved, comment_count;
	
	public MatchEvent()
	{
	}

	/**
	 * Arguments bind by position, not by field order: the ninth (int add) goes to added, the tenth
	 * (String comments) to comment_count, then px, py, t1s, t2s, ques and likes fill pointx,
	 * pointy, the two scores, sequence and likes.
	 */
	public MatchEvent(int evID, String typeid, String teamid, String mins,String playerid,
						String extrapid, String tokenid, String approv,int add,
						String comments, int px, int py, int t1s, int t2s, int ques,int likes)
	{
		EventId = evID;
		EventyTypeId = typeid;
		Team_id = teamid;
		minutes = mins;
		player_id = playerid;
		extra_player_id = extrapid;
		token_id = tokenid;
		approved = approv;
		added = add;
		comment_count = comments;
		pointx = px;
		pointy = py;
		team1_score = t1s;
		team2_score = t2s;
		sequence = ques;
		// The parameter shares the field's name, so this. is required; without it only the
		// parameter would change.
		this.likes = likes;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public String getEventyTypeId() {
		return EventyTypeId;
	}

	public void setEventyTypeId(String eventyTypeId) {
		EventyTypeId = eventyTypeId;
	}

	public String getTeam_id() {
		return Team_id;
	}

	public void setTeam_id(String team_id) {
		Team_id = team_id;
	}

	public String getMinutes() {
		return minutes;
	}

	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}

	public String getPlayer_id() {
		return player_id;
	}

	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}

	public String getExtra_player_id() {
		return extra_player_id;
	}

	public void setExtra_player_id(String extra_player_id) {
		this.extra_player_id = extra_player_id;
	}

	public String getToken_id() {
		return token_id;
	}

	public void setToken_id(String token_id) {
		this.token_id = token_id;
	}

	public String getApproved() {
		return approved;
	}

	public void setApproved(String approved) {
		this.approved = approved;
	}

	public int getEventId() {
		return EventId;
	}

	public void setEventId(int eventId) {
		EventId = eventId;
	}

	public int getAdded() {
		return added;
	}

	public void setAdded(int added) {
		this.added = added;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public int getPointx() {
		return pointx;
	}

	public void setPointx(int pointx) {
		this.pointx = pointx;
	}

	public int getPointy() {
		return pointy;
	}

	public void setPointy(int pointy) {
		this.pointy = pointy;
	}

	public int getTeam1_score() {
		return team1_score;
	}

	public void setTeam1_score(int team1_score) {
		this.team1_score = team1_score;
	}

	public int getTeam2_score() {
		return team2_score;
	}

	public void setTeam2_score(int team2_score) {
		this.team2_score = team2_score;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	
}
