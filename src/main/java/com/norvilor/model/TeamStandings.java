/*
 * Holds one row of a group standings table as raw strings, set once through the sixteen-argument
 * constructor and then read or overwritten through the public fields or their matching getters and
 * setters. Values that look numeric, such as played, won or points, are kept as text, so any
 * arithmetic or sorting must parse them first. A separate header id and name pair is not touched
 * by the constructor and lets callers attach a grouping label afterwards.
 */
package com.norvilor.model;

public class TeamStandings {

    /**
     * Filled from the constructor's last argument, g_id, even though it is declared apart from the
     * other columns.
     */
    public String group_id;


    /**
     * id (first argument) and team_id (fifteenth argument) are separate values, and nothing ties
     * one to the other.
     */
    public String id;
    public String played;
    public String won;
    public String lost;
    public String drew;
    public String points_for;
    public String points_against;
    public String group_points;
    /**
     * Stored exactly as received rather than computed from points_for minus points_against, so the
     * two can disagree if only one side is set later.
     */
    public String diff;
    public String position;
    public String tries_bonus;
    public String loss_bonus;
    public String tries_for;
    public String tries_against;
    public String team_id;

    /**
     * header_id stays 0 and header_name stays null until setHeaderId or setHeaderName is called.
     */
    private int header_id;
    private String header_name;


    /**
     * Arguments map by position, not by name: for example the twelfth (loss) goes to loss_bonus,
     * the thirteenth (tf) to tries_for and the fourteenth (taten) to tries_against, so callers
     * must keep this exact order. No value is checked or parsed, so nulls are stored as given.
     */
    public TeamStandings(String tid, String tplayed, String tw, String tl, String tdrew, String tfor,
                         String tagainst, String tgp, String tdiff, String tpos, String tbonus, String loss,
                         String tf, String taten, String t_id, String g_id){

        id=tid;
        played=tplayed;
        won=tw;
        lost=tl;
        drew=tdrew;
        points_for=tfor;
        points_against=tagainst;
        group_points=tgp;
        diff=tdiff;
        position=tpos;
        tries_bonus=tbonus;
        loss_bonus=loss;
        tries_for=tf;
        tries_against=taten;
        team_id=t_id;
        group_id = g_id;
    }


    /**
     * These accessors read and write the same public fields, so a change made through either route
     * is seen by the other.
     */
    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlayed() {
        return played;
    }

    public void setPlayed(String played) {
        this.played = played;
    }

    public String getWon() {
        return won;
    }

    public void setWon(String won) {
        this.won = won;
    }

    public String getLost() {
        return lost;
    }

    public void setLost(String lost) {
        this.lost = lost;
    }

    public String getDrew() {
        return drew;
    }

    public void setDrew(String drew) {
        this.drew = drew;
    }

    public String getPoints_for() {
        return points_for;
    }

    public void setPoints_for(String points_for) {
        this.points_for = points_for;
    }

    public String getPoints_against() {
        return points_against;
    }

    public void setPoints_against(String points_against) {
        this.points_against = points_against;
    }

    public String getGroup_points() {
        return group_points;
    }

    public void setGroup_points(String group_points) {
        this.group_points = group_points;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTries_bonus() {
        return tries_bonus;
    }

    public void setTries_bonus(String tries_bonus) {
        this.tries_bonus = tries_bonus;
    }

    public String getLoss_bonus() {
        return loss_bonus;
    }

    public void setLoss_bonus(String loss_bonus) {
        this.loss_bonus = loss_bonus;
    }

    public String getTries_for() {
        return tries_for;
    }

    public void setTries_for(String tries_for) {
        this.tries_for = tries_for;
    }

    public String getTries_against() {
        return tries_against;
    }

    public void setTries_against(String tries_against) {
        this.tries_against = tries_against;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    /**
     * Unlike the string columns above, the header id is a primitive int, so it can never be null.
     */
    public int getHeaderId(){
        return header_id;
    }
    public String getHeaderName(){
        return header_name;
    }

    public void setHeaderId(int id){
        header_id = id;
    }
    public void setHeaderName(String str){
        header_name = str;
    }
}
