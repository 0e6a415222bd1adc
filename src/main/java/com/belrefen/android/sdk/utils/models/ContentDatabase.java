/*
 * Pairs a CampaignMessageParams with a ContentValues and keeps both across Java serialization. The
 * params field goes through default serialization, while the transient ContentValues is carried by
 * the private writeObject and readObject hooks. Those two hooks must stay mirror images of each
 * other, because the stream is read back in exactly the order it was written.
 */
package com.belrefen.android.sdk.utils.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.support.annotation.Keep;

import com.belrefen.android.sdk.utils.helper.CampaignMessageParams;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Model class holding generic content values together with the campaign message parameters.
 */
@Keep
public class ContentDatabase implements Serializable {

    /**
     * This Serializable class holds an android.content.ContentValues, which does not implement
     * Serializable in the Android framework. That field is therefore written and read through a
     * Parcel in writeObject/readObject.
     */
    private static final long serialVersionUID = 3631857864025790456L;

    /**
     * Written by defaultWriteObject, so CampaignMessageParams must itself be Serializable or
     * writing throws NotSerializableException.
     */
    CampaignMessageParams showMessageParams = new CampaignMessageParams();
    transient ContentValues contentValues = new ContentValues();

    public ContentDatabase() {
        super();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Default fields must go first, and readObject must read them first too; the Parcel bytes
        // then follow as one extra byte[] object.
        out.defaultWriteObject();
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeValue(contentValues);
            out.writeObject(parcel.marshall());
        } finally {
            // Recycling in finally returns the Parcel to its pool even when writing to the stream
            // throws.
            parcel.recycle();
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] data = (byte[]) in.readObject();
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            // After unmarshall the read position is at the end of the data, so it is rewound to 0
            // before readValue or nothing would be read.
            parcel.setDataPosition(0);
            // A ContentValues that was null on the write side is stored by writeValue as a null
            // marker and comes back here as null.
            contentValues = (ContentValues) parcel.readValue(ContentValues.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    public ContentValues getContentValues() {
        return contentValues;
    }

    public void setContentValues(ContentValues contentValues) {
        this.contentValues = contentValues;
    }

    public void setShowCampaignMessageParams(CampaignMessageParams showMessageParams) {
        this.showMessageParams = showMessageParams;
    }

}
