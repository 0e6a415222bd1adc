// Stand-in for the Samsung Mobile SDK's SsdkUnsupportedException: thrown when a Samsung SDK cannot run on this device.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
