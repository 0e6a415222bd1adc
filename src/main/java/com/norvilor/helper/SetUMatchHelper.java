package com.norvilor.helper;

/**
 * Holds the clubs and kit colours picked for the YouScore match being created, across the
 * create, club and colour screens.
 */
public class SetUMatchHelper {

    private static final String DEFAULT_HOME_COLOR = "005ABC";
    private static final String DEFAULT_AWAY_COLOR = "B40500";

    private static SetUMatchHelper instance;

    private String homeColor = DEFAULT_HOME_COLOR;
    private String awayColor = DEFAULT_AWAY_COLOR;
    private String homeClubId;
    private String awayClubId;
    private String homeClubName;
    private String awayClubName;

    public static synchronized SetUMatchHelper getInstance() {
        if (instance == null) {
            instance = new SetUMatchHelper();
        }
        return instance;
    }

    public void resetAllColors() {
        homeColor = DEFAULT_HOME_COLOR;
        awayColor = DEFAULT_AWAY_COLOR;
    }

    public void resetClubNames() {
        homeClubId = null;
        awayClubId = null;
        homeClubName = null;
        awayClubName = null;
    }

    public String getHomeColor() {
        return homeColor;
    }

    public void setHomeColor(String homeColor) {
        this.homeColor = homeColor;
    }

    public String getAwayColor() {
        return awayColor;
    }

    public void setAwayColor(String awayColor) {
        this.awayColor = awayColor;
    }

    public String getHomeClubId() {
        return homeClubId;
    }

    public void setHomeClubId(String homeClubId) {
        this.homeClubId = homeClubId;
    }

    public String getAwayClubId() {
        return awayClubId;
    }

    public void setAwayClubId(String awayClubId) {
        this.awayClubId = awayClubId;
    }

    public String getHomeClubName() {
        return homeClubName;
    }

    public void setHomeClubName(String homeClubName) {
        this.homeClubName = homeClubName;
    }

    public String getAwayClubName() {
        return awayClubName;
    }

    public void setAwayClubName(String awayClubName) {
        this.awayClubName = awayClubName;
    }
}
