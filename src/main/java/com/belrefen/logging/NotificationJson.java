package com.belrefen.logging;

import com.google.gson.Gson;
import com.belrefen.model.DisplayRecord;

/**
 * Writes a display record as the JSON carried in notification intents.
 */
public final class NotificationJson {

    public static String toJson(DisplayRecord record) {
        return new Gson().toJson(record);
    }
}
