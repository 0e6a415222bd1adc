package com.belrefen.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.belrefen.OpenBack;
import com.belrefen.service.OpenBackService;

public final class OpenBackInitProvider extends ContentProvider {

    /**
     * The system creates providers when the app process starts, before Application.onCreate. This
     * starts the SDK without any call from app code. Exceptions are swallowed so a failure here
     * cannot crash app startup.
     */
    @Override
    public boolean onCreate() {
        try{
            Context context = getContext();
            if(context != null) {
                OpenBack.initialize(context.getApplicationContext());
                OpenBackService.enqueueService(context, new Intent());
            }
        }
        catch(Exception e){}
        return false;
    }

	/**
	 * The provider serves no data. All CRUD methods are no-ops returning 0 or null.
	 */
	@Override
    public int delete( Uri uri, String selection, String[] selectionArgs){
        return 0;
    }

    @Override
    public String getType(Uri uri){
        return null;
    }

    @Override
    public Uri insert( Uri uri, ContentValues values){
        return null;
    }

    @Override
    public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
        return null;
    }

    @Override
    public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs){
        return 0;
    }
}
