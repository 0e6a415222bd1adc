/*
 * Holds plain boolean fields with matching is and set accessors and nothing else. There are no
 * constructor arguments, no validation and no derived values, so whatever a caller sets is
 * returned unchanged.
 */
package com.norvilor.model;

/**
 * Twelve separate switches, a Bc one and a Melsadex one for each section, all false until set. No
 * code here stops both from being on for one section.
 */
public class URVideoForce {

    /**
     * The fields come in pairs by stem (allNews, favNews, video, social, ur, match), and each is
     * read through an is-prefixed getter and written through a set-prefixed setter of the same
     * stem.
     */
    private boolean allNewsBc;
    private boolean allNewsMelsadex;
    private boolean favNewsBc;
    private boolean favNewsMelsadex;
    private boolean videoBc;
    private boolean videoMelsadex;
    private boolean socialBc;
    private boolean socialMelsadex;
    private boolean urBc;
    private boolean urMelsadex;
    private boolean matchBc;
    private boolean matchMelsadex;

    public boolean isAllNewsBc() {
        return allNewsBc;
    }

    public void setAllNewsBc(boolean allNewsBc) {
        this.allNewsBc = allNewsBc;
    }

    public boolean isAllNewsMelsadex() {
        return allNewsMelsadex;
    }

    public void setAllNewsMelsadex(boolean allNewsMelsadex) {
        this.allNewsMelsadex = allNewsMelsadex;
    }

    public boolean isFavNewsBc() {
        return favNewsBc;
    }

    public void setFavNewsBc(boolean favNewsBc) {
        this.favNewsBc = favNewsBc;
    }

    public boolean isFavNewsMelsadex() {
        return favNewsMelsadex;
    }

    public void setFavNewsMelsadex(boolean favNewsMelsadex) {
        this.favNewsMelsadex = favNewsMelsadex;
    }

    public boolean isVideoBc() {
        return videoBc;
    }

    public void setVideoBc(boolean videoBc) {
        this.videoBc = videoBc;
    }

    public boolean isVideoMelsadex() {
        return videoMelsadex;
    }

    public void setVideoMelsadex(boolean videoMelsadex) {
        this.videoMelsadex = videoMelsadex;
    }

    public boolean isSocialBc() {
        return socialBc;
    }

    public void setSocialBc(boolean socialBc) {
        this.socialBc = socialBc;
    }

    public boolean isSocialMelsadex() {
        return socialMelsadex;
    }

    public void setSocialMelsadex(boolean socialMelsadex) {
        this.socialMelsadex = socialMelsadex;
    }

    public boolean isUrBc() {
        return urBc;
    }

    public void setUrBc(boolean urBc) {
        this.urBc = urBc;
    }

    public boolean isUrMelsadex() {
        return urMelsadex;
    }

    public void setUrMelsadex(boolean urMelsadex) {
        this.urMelsadex = urMelsadex;
    }

    public boolean isMatchBc() {
        return matchBc;
    }

    public void setMatchBc(boolean matchBc) {
        this.matchBc = matchBc;
    }

    public boolean isMatchMelsadex() {
        return matchMelsadex;
    }

    public void setMatchMelsadex(boolean matchMelsadex) {
        this.matchMelsadex = matchMelsadex;
    }
}
