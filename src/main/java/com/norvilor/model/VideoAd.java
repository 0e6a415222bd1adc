/*
 * Holds one video ad: an int id, a video URL, an ad URL and a native flag. The three-argument
 * constructor sets the id and both URLs but leaves the native flag false, so native ads need a
 * setNative call. The no-argument constructor leaves the id at 0 and both URLs null.
 */
package com.norvilor.model;

public class VideoAd {



    /**
     * The field is declared below as isNative and defaults to false, so this returns false until
     * setNative(true) is called.
     */
    public boolean isNative() {
        return isNative;
    }

    public void setNative(boolean aNative) {
        isNative = aNative;
    }

    private int ad_id;
    private String video_url;
    private String ad_url;
    private boolean isNative;

    public VideoAd() {
    }

    public VideoAd(int ad_id, String video_url, String ad_url) {
        this.ad_id = ad_id;
        this.video_url = video_url;
        this.ad_url = ad_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }
}
