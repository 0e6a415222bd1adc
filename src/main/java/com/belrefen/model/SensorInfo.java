package com.belrefen.model;

/**
 * Plain holder for the latest sensor and context readings. Every float starts at 0, so a zero
 * reading looks the same as a sensor that never reported.
 */
public class SensorInfo {
    public final static String ORIENTATION_UP = "UP";
    public final static String ORIENTATION_FACEDOWN = "FACEDOWN";
    public final static String ORIENTATION_SIDE = "SIDE";
    public final static String ORIENTATION_FACEUP = "FACEUP";
    public final static String ORIENTATION_UPSIDEDOWN = "UPSIDEDOWN";

    public final static String ACTIVITY_STILL="STILL";
    public final static String ACTIVITY_WALKING="WALKING";
    public final static String ACTIVITY_RUNNING="RUNNING";
    public final static String ACTIVITY_IN_VEHICLE="IN-VEHICLE";
    public final static String ACTIVITY_ON_BICYCLE="ON-BICYCLE";

    public float temperature = 0.0f;
    public float accelerometerX = 0.0f;
    public float accelerometerY = 0.0f;
    public float accelerometerZ = 0.0f;
    public float linearAccelerometerX = 0.0f;
    public float linearAccelerometerY = 0.0f;
    public float linearAccelerometerZ = 0.0f;
    public float gyroscopeX = 0.0f;
    public float gyroscopeY = 0.0f;
    public float gyroscopeZ = 0.0f;
    public float magnetometerX = 0.0f;
    public float magnetometerY = 0.0f;
    public float magnetometerZ = 0.0f;
    public float proximity = 0.0f;
    public float light = 0.0f;
    public float pressure = 0.0f;
    public float humidity = 0.0f;
    /**
     * Starts as ORIENTATION_UP before any reading sets it.
     */
    public String orientation = ORIENTATION_UP;
    public float movingSpeed = 0.0f;
    /**
     * -999 is outside both coordinate ranges. Signals.isLocationValid therefore returns false
     * until real values replace both latitude and longitude.
     */
    public double latitude = -999;
    public double longitude = -999;
    /**
     * Timestamps start at 0 and stay there until code outside this class assigns them.
     */
    public long locationTime=0l;
    public float noiseLevel=0f;
    public String geocoderCountryIso=null;
    public long geocoderTime=0l;
    public String ipCountryIso=null;
    public long ipCountryTime=0l;
    /**
     * Starts as ACTIVITY_STILL. The vehicle and bicycle values use hyphens, not underscores.
     */
    public String activity = ACTIVITY_STILL;
    public long activityTime=0l;

    @Override
    public String toString() {
        return "SensorInfo{" +
                "temperature=" + temperature +
                ", accelerometerX=" + accelerometerX +
                ", accelerometerY=" + accelerometerY +
                ", accelerometerZ=" + accelerometerZ +
                ", linearAccelerometerX=" + linearAccelerometerX +
                ", linearAccelerometerY=" + linearAccelerometerY +
                ", linearAccelerometerZ=" + linearAccelerometerZ +
                ", gyroscopeX=" + gyroscopeX +
                ", gyroscopeY=" + gyroscopeY +
                ", gyroscopeZ=" + gyroscopeZ +
                ", magnetometerX=" + magnetometerX +
                ", magnetometerY=" + magnetometerY +
                ", magnetometerZ=" + magnetometerZ +
                ", proximity=" + proximity +
                ", light=" + light +
                ", pressure=" + pressure +
                ", humidity=" + humidity +
                ", orientation=" + orientation +
                ", movingSpeed=" + movingSpeed +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", locationTime=" + locationTime +
                ", noiseLevel=" + noiseLevel +
                ", geocoderCountryIso=" + geocoderCountryIso +
                ", geocoderTime=" + geocoderTime +
                ", activity=" + activity +
                ", activityTime=" + activityTime +
                '}';
    }
}
