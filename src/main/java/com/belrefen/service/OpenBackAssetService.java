package com.belrefen.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.belrefen.manager.SdkManager;

public class OpenBackAssetService extends JobIntentService {
    private static final String TAG = "OpenBackAssetService";

    /**
     * JobIntentService needs a fixed job id per service class. It must differ from
     * OpenBackService's 2700.
     */
    static final int JOB_ID = 2701;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before onHandleWork calls SdkManager.getInstance.
        SdkManager.initialize(getApplicationContext());
    }

    public static void enqueueDownloadAssetsWork(Context context) {
        Intent i = new Intent();
        i.setAction("DOWNLOAD_ASSETS");
        enqueueWork(context, OpenBackAssetService.class, JOB_ID, i);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            SdkManager.getCore().downloadAssets();
        }
        catch(Exception e){}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
