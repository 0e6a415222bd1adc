/*
 * Sits between SDK code and AppInboxStore for the in-app inbox. Each query method first deletes
 * expired messages, then reads from the store. Update methods change the store and, for the public
 * ones, the read flag on the passed objects. They report success by comparing affected-row counts.
 * addMessage and markReadById also announce the change with a local broadcast carrying the new
 * unread total. triggerActionMessage reloads a message's stored JSON and hands it to the message
 * manager to run.
 */
package com.belrefen.manager;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belrefen.logging.JsonUtils;
import com.belrefen.model.AppInboxMessage;
import com.belrefen.model.AppMessage;
import com.belrefen.model.DisplayRecord;
import com.belrefen.storage.AppInboxStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class AppInboxManager {

    private AppInboxStore inboxStore;
    private SdkManager sdkContext;

    /**
     * The store is opened with the SdkManager's context, so the manager must be built after that
     * context is set.
     */
    AppInboxManager(SdkManager openbackContext) {
        sdkContext = openbackContext;
        inboxStore = new AppInboxStore(sdkContext.context);
    }

    /**
     * Broadcast inside the app only, with the event name and unread count as extras. Failures are
     * swallowed so the store change that triggered the broadcast still counts.
     */
    private void sendInboxBroadcast(Context context, String event, long unread) {
        try {
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent("com.belrefen.action.APP_INBOX_ACTION");
            intent.putExtra("com.belrefen.extra.APP_INBOX_EVENT_EXTRA", event);
            intent.putExtra("com.belrefen.extra.APP_INBOX_UNREAD_EXTRA", unread);
            instance.sendBroadcast(intent);
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Passes the current time in seconds, not milliseconds. Each list and count method calls this
     * first so expired messages are dropped before being returned or counted.
     */
    private void updateSyncTime() {
        inboxStore.deleteExpired(System.currentTimeMillis() / 1000);
    }

    long addMessage(
            AppInboxMessage meta,
            AppMessage message) {
        // The broadcast is sent after the insert, and getUnreadTotal prunes expired entries before
        // counting, so the count includes the new message.
        long added = inboxStore.insert(meta, message);
        sendInboxBroadcast(sdkContext.context, "AppInboxMessageAdded", getUnreadTotal());
        return added;
    }

    /**
     * Unlike removeAllMessages, the number of deleted rows is ignored here.
     */
    void cleanup() {
        inboxStore.deleteAll();
    }

    /**
     * Permanently removes the messages from the store
     */
    public boolean deleteAll(List<AppInboxMessage> messages) {
        // Success means the store deleted exactly as many rows as messages were passed. For
        // example, three messages of which one was already gone yield 2, so the result is false.
        ArrayList<Long> ids = new ArrayList<>(messages.size());
        for (AppInboxMessage m : messages) {
            ids.add(m.inboxId);
        }
        return inboxStore.deleteByIds(ids) == messages.size();
    }

    public boolean deleteMessage(AppInboxMessage message) {
        return inboxStore.deleteById(message.inboxId) == 1;
    }

    /**
     * Get a list of the unread messages stored in the SDK.
     */
    public List<AppInboxMessage> getUnreadMessages() {
        updateSyncTime();
        // The store's list is wrapped read-only so callers cannot change what the SDK returned.
        return Collections.unmodifiableList(inboxStore.getUnread());
    }

    /**
     * @return number of messages stored in the SDK.
     */
    public long getMessageCount() {
        updateSyncTime();
        return inboxStore.count();
    }

    /**
     * Get a list of all messages stored in the SDK.
     */
    public List<AppInboxMessage> getMessages() {
        updateSyncTime();
        return Collections.unmodifiableList(inboxStore.getAll());
    }

    /**
     * Get a list of all read messages stored in the SDK.
     */
    public List<AppInboxMessage> getReadMessages() {
        updateSyncTime();
        return Collections.unmodifiableList(inboxStore.getRead());
    }

    /**
     * @return Total number of unread messages in the SDK.
     */
    public long getUnreadTotal() {
        updateSyncTime();
        return inboxStore.countUnread();
    }

    /**
     * @return true if any messages modified
     */
    public boolean removeAllMessages() {
        return inboxStore.deleteAll() > 0;
    }

    /**
     * @return true if any messages modified
     */
    public boolean markAllAsRead() {
        return inboxStore.markAllRead() > 0;
    }

    /**
     * The read flag is set on every passed object before the store is updated. If the store
     * reports fewer changed rows than the list size, the objects still show read but the method
     * returns false.
     */
    public boolean markAllRead(List<AppInboxMessage> messages) {
        ArrayList<Long> ids = new ArrayList<>(messages.size());
        for (AppInboxMessage m : messages) {
            m.read = true;
            ids.add(m.inboxId);
        }
        return inboxStore.markReadByIds(ids) == messages.size();
    }

    /**
     * Only broadcasts when the store actually changed a row, so re-marking an already handled id
     * sends nothing.
     */
    void markReadById(long id) {
        if (inboxStore.markRead(id) > 0) {
            sendInboxBroadcast(sdkContext.context,
                    "AppInboxMessageRead",
                    getUnreadTotal());
        }
    }

    /**
     * The local flag is set even if the store update affects no row; the return value tells
     * whether exactly one row changed.
     */
    public boolean markRead(AppInboxMessage message) {
        message.read = true;
        return inboxStore.markRead(message.inboxId) == 1;
    }

    /**
     * Non-actionable messages return false without being marked read.
     */
    public boolean triggerActionMessage(AppInboxMessage meta) {

        if (!meta.actionable) {
            return false;
        }

        try {

            // always mark as read
            meta.read = true;
            // Marking read happens before loading and parsing, so the message stays read even if
            // the later steps fail.
            inboxStore.markRead(meta.inboxId);

            String msgJson = inboxStore.getMessageJson(meta.inboxId);

            AppMessage msg =
                    JsonUtils.fromJson2(msgJson, AppMessage.class);

            if (null == msg) {
                return false;
            }

            // A fresh record with a random tracking id is built for this run; only the message id
            // is copied from the stored message.
            DisplayRecord record = new DisplayRecord();
            record.messageId = msg.SdkTrigId;
            record.trackingId = UUID.randomUUID().toString();

            sdkContext.messageManager.executeMessage(msg, record);

            return true;

        } catch (Exception ex) {
            // ignore
        }

        // Reached when an exception is thrown anywhere after marking read; the failure is reported
        // only through this false result.
        return false;
    }
}
