package com.norvilor.com.look;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider;
import com.norvilor.R;

/**
 * Edge panel provider: shows the list filled by CocktailListAdapterService and opens the
 * "contentIntent" that a tapped row carries.
 */
public class CocktailFeedsProvider extends SlookCocktailProvider {
    static final String ACTION_ITEM_CLICK = "com.norvilor.com.look.ACTION_ITEM_CLICK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_ITEM_CLICK.equals(intent.getAction())) {
            PendingIntent content = intent.getParcelableExtra("contentIntent");
            if (content != null) {
                try {
                    content.send();
                } catch (PendingIntent.CanceledException e) {
                }
            }
            return;
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, SlookCocktailManager cocktailManager, int[] cocktailIds) {
        for (int cocktailId : cocktailIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.cocktail_feeds);
            views.setRemoteAdapter(R.id.widgetlist, new Intent(context, CocktailListAdapterService.class));
            Intent click = new Intent(context, CocktailFeedsProvider.class).setAction(ACTION_ITEM_CLICK);
            views.setPendingIntentTemplate(R.id.widgetlist, PendingIntent.getBroadcast(context, 0, click,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            cocktailManager.updateCocktail(cocktailId, views);
        }
    }
}
