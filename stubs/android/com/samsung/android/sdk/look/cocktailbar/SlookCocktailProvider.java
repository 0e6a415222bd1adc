// Stand-in for the Samsung Look SDK's SlookCocktailProvider: a receiver that hands its Edge panels to onUpdate.
package com.samsung.android.sdk.look.cocktailbar;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class SlookCocktailProvider extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SlookCocktailManager manager = SlookCocktailManager.getInstance(context);
        onUpdate(context, manager, manager.getCocktailIds(new ComponentName(context, getClass())));
    }

    public void onUpdate(Context context, SlookCocktailManager cocktailManager, int[] cocktailIds) {
    }
}
