/*
 * Holds one social feed entry: three flags for Twitter, YouTube and Instagram, one object per feed
 * type, and the raw JSONObject. Values are stored and returned through plain getters and setters,
 * and nothing ties a flag to whether its matching feed object is set.
 */
package com.norvilor.model;

import org.json.JSONObject;

public class socialFeed {

    private boolean isTwitter;
    private boolean isYoutube;
    private boolean isInstagram;
    private twitterFeed twitterfeed;
    private YoutubeFeed youtubefeed;
    private Instagram instagramfeed;
    private JSONObject dataFeed;
    /**
     * Sets all three flags to false and leaves the three feed objects and dataFeed null.
     */
    public socialFeed(){
        this.isTwitter = false;
        this.isYoutube = false;
        this.isInstagram = false;
    }



    /**
     * Stores every argument as given, so a true flag may still come with a null feed object.
     */
    public socialFeed(boolean isTwitter, boolean isYoutube, boolean isInstagram, twitterFeed twitterfeed, YoutubeFeed youtubefeed, Instagram instagramfeed, JSONObject dataFeed) {
        this.isTwitter = isTwitter;
        this.isYoutube = isYoutube;
        this.isInstagram = isInstagram;
        this.twitterfeed = twitterfeed;
        this.youtubefeed = youtubefeed;
        this.instagramfeed = instagramfeed;
        this.dataFeed = dataFeed;
    }

    public boolean isTwitter() {
        return isTwitter;
    }

    public void setTwitter(boolean twitter) {
        isTwitter = twitter;
    }

    public boolean isYoutube() {
        return isYoutube;
    }

    public void setYoutube(boolean youtube) {
        isYoutube = youtube;
    }

    public boolean isInstagram() {
        return isInstagram;
    }

    public void setInstagram(boolean instagram) {
        isInstagram = instagram;
    }

    public twitterFeed getTwitterfeed() {
        return twitterfeed;
    }

    public void setTwitterfeed(twitterFeed twitterfeed) {
        this.twitterfeed = twitterfeed;
    }

    public YoutubeFeed getYoutubefeed() {
        return youtubefeed;
    }

    public void setYoutubefeed(YoutubeFeed youtubefeed) {
        this.youtubefeed = youtubefeed;
    }

    public Instagram getInstagramfeed() {
        return instagramfeed;
    }

    public void setInstagramfeed(Instagram instagramfeed) {
        this.instagramfeed = instagramfeed;
    }

    public JSONObject getDataFeed() {
        return dataFeed;
    }

    public void setDataFeed(JSONObject dataFeed) {
        this.dataFeed = dataFeed;
    }
}
