package com.belrefen.model;

/**
 * One notification of a message: its texts, times (epoch ms) and ids. NotificationDatabase keeps
 * one per message.
 */
public class DisplayRecord {
    public long messageId;
    public long inboxId;
    public long scheduledTime;
    public long expiresAt;
    public int notificationId;
    public String channelId;
    public String trackingId;
    public String title;
    public String body;
    public String payload;
    public String thumbnailPath;
    public String pushData;
    public int state;
}
