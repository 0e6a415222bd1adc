package com.norvilor.com.look;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Returns a factory instance to provide data to the widget.
 */
public class CocktailListAdapterService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The application context is passed so that the receiver registered by the factory is tied
        // to the application rather than to the service.
        return new CocktailListAdapterFactory(this.getApplicationContext());
    }
}
