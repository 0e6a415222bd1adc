package com.belrefen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EventCommand implements Parcelable {
    public String type;
    public String packageName;
    public String signal;
    public long delay;

    public final static Parcelable.Creator<EventCommand> CREATOR = new Parcelable.Creator<EventCommand>() {
        @Override
        public EventCommand createFromParcel(Parcel source) {
            return new EventCommand(source);
        }

        @Override
        public EventCommand[] newArray(int size) {
            return new EventCommand[size];
        }
    };

    /**
     * Field order must match writeToParcel: type, packageName, signal, delay.
     */
    private EventCommand(Parcel in) {
        type = in.readString();
        packageName = in.readString();
        signal = in.readString();
        delay = in.readLong();
    }

    public EventCommand(String type) {
        this.type = type;
    }

    /**
     * A null argument leaves the current value unchanged. Every "package:" prefix is removed, so
     * "package:com.example.app" becomes "com.example.app".
     */
    public void setPackageName(String packageName) {
        if(packageName != null)
            this.packageName = packageName.replace("package:","");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Type: "+type+" - Signal: "+signal+" - Delay: "+delay+" - Package: "+packageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(packageName);
        dest.writeString(signal);
        dest.writeLong(delay);
    }
}
