package com.belrefen.android.sdk.utils.models;

import android.content.ContentValues;
import android.support.annotation.Keep;

import com.belrefen.android.sdk.utils.helper.CampaignMessageParams;

import java.io.Serializable;

/**
 * Model class holding generic content values together with the campaign message parameters.
 */
@Keep
public class ContentDatabase implements Serializable {

    /**
     * This Serializable class holds an android.content.ContentValues, which does not implement
     * Serializable in the Android framework. Java serialization of this object would fail at that
     * field.
     */
    private static final long serialVersionUID = 3631857864025790456L;

    CampaignMessageParams showMessageParams = new CampaignMessageParams();
    ContentValues contentValues = new ContentValues();

    public ContentDatabase() {
        super();
    }

    public ContentValues getContentValues() {
        return contentValues;
    }

    public void setContentValues(ContentValues contentValues) {
        this.contentValues = contentValues;
    }

    /**
     * The parameters are stored but no getter exposes them here.
     */
    public void setShowCampaignMessageParams(CampaignMessageParams showMessageParams) {
        this.showMessageParams = showMessageParams;
    }

}
