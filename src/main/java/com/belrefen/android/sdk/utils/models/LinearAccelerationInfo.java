/*
 * Holds one linear-acceleration reading on three axes plus a flag for whether the sensor was
 * available. Unlike several sibling models it is not Serializable. All values start at zero and
 * false, so a fresh instance looks like a real reading of zero unless the availability flag is set
 * to tell them apart.
 */
package com.belrefen.android.sdk.utils.models;

import android.support.annotation.Keep;

@Keep
public class LinearAccelerationInfo {
    private float linearAccelerationX = 0.00f;
    private float linearAccelerationY = 0.00f;
    private float linearAccelerationZ = 0.00f;
    private boolean linearAccelerationSensoryAvailable = false;


    public float getLinearAccelerationX() {
        return linearAccelerationX;
    }

    public float getLinearAccelerationY() {
        return linearAccelerationY;
    }

    public float getLinearAccelerationZ() {
        return linearAccelerationZ;
    }

    public boolean isLinearAccelerationSensoryAvailable() {
        return linearAccelerationSensoryAvailable;
    }

    public void setLinearAccelerationSensoryAvailable(boolean linearAccelerationSensoryAvailable) {
        this.linearAccelerationSensoryAvailable = linearAccelerationSensoryAvailable;
    }

    public void setLinearAccelerationX(float linearAccelerationX) {
        this.linearAccelerationX = linearAccelerationX;
    }

    public void setLinearAccelerationY(float linearAccelerationY) {
        this.linearAccelerationY = linearAccelerationY;
    }

    public void setLinearAccelerationZ(float linearAccelerationZ) {
        this.linearAccelerationZ = linearAccelerationZ;
    }
}
