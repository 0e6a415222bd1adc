/*
 * Holds campaign data in one process-wide instance so that screens can share it. It keeps the raw
 * campaign JSONArray, the parsed home internal ads, a downloaded flag, and strings for several
 * feeds and banners. The instance is created lazily on the first getInstance call. Everything else
 * is a plain getter or setter, so each value is whatever a caller last stored, starting as null or
 * false.
 */
package com.norvilor.helper;

import com.norvilor.model.InternalAdd;

import org.json.JSONArray;

public class URAllCampaigns {
    /**
     * Created by the first getInstance call and reused for as long as the process runs.
     */
    private static URAllCampaigns mInstance = null;
    private JSONArray allCampaigns;
    private InternalAdd[] homeInternals;
    /**
     * Starts false; only setHasDownloaded changes it.
     */
    private boolean hasDownloaded;
    private String homeSocial;
    private String homeBuzz;
    private String newsFeed;
    private String newsBanner;
    private String videoFeed;
    private String videoBanner;

    private String poty;

    private String rwcFeed;

    private String rwcBtm;

    /**
     * Private, so getInstance is the only way to obtain the shared object.
     */
    private URAllCampaigns() {

    }

    public static URAllCampaigns getInstance() {
        if (mInstance == null) {
            mInstance = new URAllCampaigns();
        }
        return mInstance;
    }

    public String getVideoBanner() {
        return videoBanner;
    }

    public void setVideoBanner(String videoBanner) {
        this.videoBanner = videoBanner;
    }

    public String getVideoFeed() {
        return videoFeed;
    }

    public void setVideoFeed(String videoFeed) {
        this.videoFeed = videoFeed;
    }

    public String getNewsBanner() {
        return newsBanner;
    }

    public String getRwcFeed() {
        return rwcFeed;
    }

    public void setRwcFeed(String rwcFeed) {
        this.rwcFeed = rwcFeed;
    }

    public String getRwcBtm() {
        return rwcBtm;
    }

    public void setRwcBtm(String rwcBtm) {
        this.rwcBtm = rwcBtm;
    }

    public void setNewsBanner(String newsBanner) {
        this.newsBanner = newsBanner;
    }

    public String getNewsFeed() {
        return newsFeed;
    }

    public void setNewsFeed(String newsFeed) {
        this.newsFeed = newsFeed;
    }

    public String getHomeSocial() {
        return homeSocial;
    }

    public void setHomeSocial(String homeSocial) {
        this.homeSocial = homeSocial;
    }

    public String getHomeBuzz() {
        return homeBuzz;
    }

    public void setHomeBuzz(String homeBuzz) {
        this.homeBuzz = homeBuzz;
    }

    public boolean isHasDownloaded() {
        return hasDownloaded;
    }

    public void setHasDownloaded(boolean hasDownloaded) {
        this.hasDownloaded = hasDownloaded;
    }

    public InternalAdd[] getHomeInternals() {
        // Returns the stored array reference itself, so changes to its elements are seen by every
        // holder of it.
        return homeInternals;
    }

    public void setHomeInternals(InternalAdd[] homeInternals) {
        this.homeInternals = homeInternals;
    }

    public JSONArray getAllCampaigns() {
        return allCampaigns;
    }

    public void setAllCampaigns(JSONArray allCampaigns) {
        this.allCampaigns = allCampaigns;
    }

    public String getPoty() {
        return poty;
    }

    public void setPoty(String poty) {
        this.poty = poty;
    }
}
