/*
 * Builds image URLs on one host by joining a fixed entity-type path, a size segment and an id. The
 * one-argument overloads supply a default size, so a team thumbnail for id 42 becomes the team
 * path followed by "5/42".
 */
package com.norvilor.helper;

public class ImageSourceProvider {
    public String getTeamThumbNailPictureUrl(String teamId){
            return getTeamPictureUrl("5",teamId);
    }
    public String getTeamPictureUrl(String size, String teamId){
        String preUrl = "https://www.sportsdata.example/images/entities/2/";
        return preUrl+size+"/"+teamId;
    }
    /**
     * League images default to size 8, while team and player images default to 5.
     */
    public String getLeaguePictureUrl(String leagueId){
            return getLeaguePictureUrl("8",leagueId);
    }
    public String getLeaguePictureUrl(String size, String leagueId){
        String preUrl = "https://www.sportsdata.example/images/entities/4/";
        return preUrl+size+"/"+leagueId;
    }
    public String getPlayerPictureUrl(String playerId){
            return getPlayerPictureUrl("5",playerId);
    }
    public String getPlayerPictureUrl(String size, String playerId){
        String preUrl = "https://www.sportsdata.example/images/entities/1/";
        return preUrl+size+"/"+playerId;
    }
}
