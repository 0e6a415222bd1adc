/*
 * Carries a player's id, names and four has-prefixed flags as strings, and builds picture URLs
 * from the id. The flags are stored as given and nothing here interprets them. The no-argument
 * constructor leaves every field null.
 */
package com.norvilor.model;

public class URFMPlayer {

    /**
     * These fields are package-private, so other classes in com.norvilor.model can read or write
     * them without going through the setters.
     */
    String playerId;
    String firstName;
    String surName;
    String hasTwitter;
    String hasHome;
    String hasStats;
    String hasProfile;

    public URFMPlayer(String Id, String firstName, String surname, String hasTwitter, String hasHome, String hasStats, String hasProfile) {
        this.playerId = Id;
        this.firstName = firstName;
        this.surName = surname;
        this.hasTwitter = hasTwitter;
        this.hasHome = hasHome;
        this.hasStats = hasStats;
        this.hasProfile = hasProfile;

    }

    public URFMPlayer() {

    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSurName() {
        return surName;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }

    public String getHasTwitter() {
        return hasTwitter;
    }

    public void setHasTwitter(String hasTwitter) {
        this.hasTwitter = hasTwitter;
    }

    public String getHasHome() {
        return hasHome;
    }

    public void setHasHome(String hasHome) {
        this.hasHome = hasHome;
    }

    public String getHasStats() {
        return hasStats;
    }

    public void setHasStats(String hasStats) {
        this.hasStats = hasStats;
    }

    public String getHasProfile() {
        return hasProfile;
    }

    public void setHasProfile(String hasProfile) {
        this.hasProfile = hasProfile;
    }

    /**
     * Get picture url
     */
    public String getPlayerPictureUrl(){
        // Delegates with the default size segment "5".
        return getPlayerPictureUrl("5");
    }

    /**
     * Get picture url
     */
    public String getPlayerPictureUrl(String size){

        // size and id are joined with no encoding or checks, so a null id ends the path with the
        // literal text "null".
        return "https://www.norvilor.com/images/entities/1/" + size + "/" + getPlayerId();
    }
}
