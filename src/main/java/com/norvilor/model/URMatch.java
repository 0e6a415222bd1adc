package com.norvilor.model;

/**
 * Hold match information
 */
public class URMatch {

    // Match data
    private int id;
    private int team1_id;
    private int team2_id;
    private int stadium_id;
    /**
     * Holds the kickoff as an int; if it is Unix seconds, multiply by 1000 as a long before using
     * it as milliseconds.
     */
    private int kickoff;
    private int kickoff_confirmed;
    private int weekend_confirmed;
    private int league_id;
    private int team1_score;
    private int team2_score;
    /**
     * A numeric status. UMatch keeps the same kind of value as a string, so the two do not compare
     * directly.
     */
    private int status;
    private int match_round;
    private int progress;
    private int half_length;
    /**
     * Kept apart from status and set on its own; no shown code keeps the two in step.
     */
    private boolean status_extra_time;

    // Team names
    private String team1_name;
    private String team2_name;

    // Stadium names
    private String stadium_name;

    // Referee names
    private String referee_name;

    //Tickets Url
    private String tickets;

    /**
     * Get id
     */
    public int getId() {
        return id;
    }

    /**
     * Set id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * get team1_id
     */
    public int getTeam1_id() {
        return team1_id;
    }

    /**
     * Set team1_id
     */
    public void setTeam1_id(int team1_id) {
        this.team1_id = team1_id;
    }

    /**
     * get team2_id
     */
    public int getTeam2_id() {
        return team2_id;
    }

    /**
     * Set team2_id
     */
    public void setTeam2_id(int team2_id) {
        this.team2_id = team2_id;
    }

    /**
     * get stadium_id
     */
    public int getStadium_id() {
        return stadium_id;
    }

    /**
     * set stadium_id
     */
    public void setStadium_id(int stadium_id) {
        this.stadium_id = stadium_id;
    }

    /**
     * Get kick off
     */
    public int getKickoff() {
        return kickoff;
    }

    /**
     * Set kick off
     */
    public void setKickoff(int kickoff) {
        this.kickoff = kickoff;
    }

    /**
     * Get kickoff_confirmed
     */
    public int getKickoff_confirmed() {
        return kickoff_confirmed;
    }

    /**
     * Set kickoff_confirmed
     */
    public void setKickoff_confirmed(int kickoff_confirmed) {
        this.kickoff_confirmed = kickoff_confirmed;
    }

    public int getWeekend_confirmed() {
        return weekend_confirmed;
    }

    public void setWeekend_confirmed(int weekend_confirmed) {
        this.weekend_confirmed = weekend_confirmed;
    }

    /**
     * Get league_id
     */
    public int getLeague_id() {
        return league_id;
    }

    /**
     * Set league_id
     */
    public void setLeague_id(int league_id) {
        this.league_id = league_id;
    }

    /**
     * get team1_score
     */
    public int getTeam1_score() {
        return team1_score;
    }

    /**
     * Set team1_score
     */
    public void setTeam1_score(int team1_score) {
        this.team1_score = team1_score;
    }

    /**
     * get team2_score
     */
    public int getTeam2_score() {
        return team2_score;
    }

    /**
     * Set team2_score
     */
    public void setTeam2_score(int team2_score) {
        this.team2_score = team2_score;
    }

    /**
     * get status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Set status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Get match_round
     */
    public int getMatch_round() {
        return match_round;
    }

    /**
     * Set match_round
     */
    public void setMatch_round(int match_round) {
        this.match_round = match_round;
    }

    /**
     * Get progress
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Set progrees
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Get half_length
     */
    public int getHalf_length() {
        return half_length;
    }

    /**
     * Set half_length
     */
    public void setHalf_length(int half_length) {
        this.half_length = half_length;
    }

    /**
     * Get team 1 name
     */
    public String getTeam1_name() {
        return team1_name;
    }

    /**
     * Set team 1 name
     */
    public void setTeam1_name(String team1_name) {
        this.team1_name = team1_name;
    }

    /**
     * Get team 2 name
     */
    public String getTeam2_name() {
        return team2_name;
    }

    /**
     * Set team 2 name
     */
    public void setTeam2_name(String team2_name) {
        this.team2_name = team2_name;
    }

    /**
     * Get stadium name
     */
    public String getStadium_name() {
        return stadium_name;
    }

    /**
     * Set stadium name
     */
    public void setStadium_name(String stadium_name) {
        this.stadium_name = stadium_name;
    }

    /**
     * Get referee name
     */
    public String getReferee_name() {
        return referee_name;
    }

    /**
     * Set referre name
     */
    public void setReferee_name(String referee_name) {
        this.referee_name = referee_name;
    }

    /**
     * Get tickets url
     */
    public String getTickets() {
        return tickets;
    }

    /**
     * Set tickets url
     */
    public void setTickets(String tickets) {
        this.tickets = tickets;
    }

    /**
     * Get status extra time
     */
    public boolean isStatus_extra_time() {
        return status_extra_time;
    }

    public void setStatus_extra_time(boolean status_extra_time) {
        this.status_extra_time = status_extra_time;
    }
}
