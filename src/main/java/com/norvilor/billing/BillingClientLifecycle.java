package com.norvilor.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's Play billing connection. It publishes the user's subscriptions in purchases and the
 * details of the "urplus_20euro" subscription in skusWithSkuDetails. create() connects; the
 * connection ends when the observed lifecycle is destroyed.
 */
public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener,
        BillingClientStateListener {

    private static final String TAG = "BillingLifecycle";

    private static final List<String> SKUS = Collections.singletonList("urplus_20euro");

    public final MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();

    public final MutableLiveData<Map<String, SkuDetails>> skusWithSkuDetails = new MutableLiveData<>();

    private final Application app;

    private BillingClient billingClient;

    public BillingClientLifecycle(Application app) {
        this.app = app;
    }

    public void create() {
        billingClient = BillingClient.newBuilder(app)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(this);
    }

    /**
     * Opens Play's purchase screen; the result arrives through onPurchasesUpdated.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        Log.d(TAG, "launchBillingFlow: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        billingClient.endConnection();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            querySkuDetails();
            queryPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            purchases.postValue(list);
        }
    }

    private void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.SUBS)
                .setSkusList(SKUS)
                .build();
        billingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                Map<String, SkuDetails> details = new HashMap<>();
                for (SkuDetails skuDetails : list) {
                    details.put(skuDetails.getSku(), skuDetails);
                }
                skusWithSkuDetails.postValue(details);
            }
        });
    }

    private void queryPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                purchases.postValue(list);
            }
        });
    }
}
