// Stand-in for the Samsung Look SDK's Slook: this device is not a Samsung Edge device, so initialize() always refuses.
package com.samsung.android.sdk.look;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Slook {
    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("Samsung Look is not supported on this device");
    }
}
