package com.belrefen.model;

/**
 * For debug purpose only. Used to modify default behaviour and settings of the SDK.
 */
public class DebugSettings {
    public boolean enabled;
    public boolean useShortAlarms;
    public boolean useShortDelays;
    public boolean ignoreMaximums;
    public boolean ignoreUsage;
    public boolean ignoreNightTime;
    public boolean ignoreMinimumDelay;
    public boolean disableSensorCache;
    public boolean useSimulatedSignals;
    public boolean disableSignalCache;
    public String messageFileStub;
    public boolean disableUserRegistration;
    public boolean disablePollLogs;
}
