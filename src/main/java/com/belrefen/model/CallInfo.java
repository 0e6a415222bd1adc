package com.belrefen.model;

/**
 * Call statistics. enabled starts true, and duration and missedCount start at 0.
 */
public class CallInfo {
    public boolean enabled=true;
    public long lastEndTime;
    public long lastStartTime;
    public long duration=0l;
    public long missedCount=0l;
    public boolean incoming;
}
