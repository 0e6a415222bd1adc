// Stand-in for the Samsung Look SDK's SlookCocktailManager: this device has no Edge panel, so it hosts no cocktails.
package com.samsung.android.sdk.look.cocktailbar;

import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

public class SlookCocktailManager {
    private static SlookCocktailManager sInstance;

    private SlookCocktailManager() {
    }

    public static synchronized SlookCocktailManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SlookCocktailManager();
        }
        return sInstance;
    }

    /** Ids of the panels the provider has on the Edge screen: none without an Edge screen. */
    public int[] getCocktailIds(ComponentName provider) {
        return new int[0];
    }

    /** There are no panels, so no id refers to one and nothing is redrawn. */
    public void notifyCocktailViewDataChanged(int cocktailId, int viewId) {
    }

    /** There are no panels, so no id refers to one and nothing is shown. */
    public void updateCocktail(int cocktailId, RemoteViews views) {
    }
}
