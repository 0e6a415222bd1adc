package com.belrefen.manager;

import android.net.Uri;

import com.belrefen.helper.Downloader;

/**
 * Downloads a message settings file by name from the campaign host.
 */
public final class SettingsLoader {

    private static final String BASE_URL = "https://campaigns.example/app-message/";

    /**
     * @return the HTTP status, or 0 when no response was read
     */
    int download(String name, String path) {
        String url = BASE_URL + Uri.encode(name) + ".json"
                + "?sr=c&sv=2015-02-21&si=app_messages_policy&sig=SAS_SIGNATURE_PLACEHOLDER";
        return Downloader.download(url, path).status;
    }
}
