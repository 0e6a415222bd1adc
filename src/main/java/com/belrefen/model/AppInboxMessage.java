/*
 * Carries one inbox entry between Android components by flattening its fields into a Parcel and
 * rebuilding them from it. writeToParcel and the private Parcel constructor must handle the same
 * fields in the same order with the same types; a mismatch makes every later field read from the
 * wrong position.
 */
package com.belrefen.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AppInboxMessage implements Parcelable {

    /**
     * Required by the Parcelable contract: createFromParcel delegates to the private constructor,
     * and newArray returns an array of the given size whose slots are all null.
     */
    public static final Creator<AppInboxMessage> CREATOR = new Creator<AppInboxMessage>() {
        @Override
        public AppInboxMessage createFromParcel(Parcel in) {
            return new AppInboxMessage(in);
        }

        @Override
        public AppInboxMessage[] newArray(int size) {
            return new AppInboxMessage[size];
        }
    };

    public long inboxId;
    public String title;
    public String content;
    public String payload;
    public String thumbnail;
    public long displayTime;
    public long expirationTime;
    public boolean read;
    public boolean actionable;

    /**
     * Default constructor.
     */
    public AppInboxMessage() {
    }

    private AppInboxMessage(Parcel in) {
        inboxId = in.readLong();
        title = in.readString();
        content = in.readString();
        payload = in.readString();
        thumbnail = in.readString();
        displayTime = in.readLong();
        expirationTime = in.readLong();
        // Booleans travel as single bytes, written as 1 for true and 0 for false; any nonzero byte
        // reads back as true.
        read = (in.readByte() != 0);
        actionable = (in.readByte() != 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(inboxId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(payload);
        dest.writeString(thumbnail);
        dest.writeLong(displayTime);
        dest.writeLong(expirationTime);
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeByte((byte) (actionable ? 1 : 0));
    }
}
