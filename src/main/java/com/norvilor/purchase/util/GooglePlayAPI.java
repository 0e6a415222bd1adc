/*
 * Wraps IabHelper for a single Google Play subscription. setupPurchasing starts billing setup,
 * then queries the inventory for the subscription SKU, and reports one outcome to
 * PlayPurchaseSetupListener from whichever stage fails or finishes. purchaseSubscription launches
 * the buy flow for the same SKU and maps the result onto PurchaseMembershipListener. All methods
 * are static and share only the product id and request code.
 */
package com.norvilor.purchase.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.norvilor.purchase.util.util.IabHelper;
import com.norvilor.purchase.util.util.IabResult;
import com.norvilor.purchase.util.util.Inventory;
import com.norvilor.purchase.util.util.Purchase;
import com.norvilor.purchase.util.util.SkuDetails;

import java.util.ArrayList;

/**
 * Helper to perform Google Play In-App Purchases
 */
public class GooglePlayAPI {

    private static final String SUBSCRIPTION_SKU_ID2 = "urplus_20euro";

    private static final int RC_REQUEST = 10001; // some arbitrary number


    /**
     * The one SKU used for the inventory query, the purchase launch and the check on the returned
     * purchase; nothing shown reassigns it.
     */
    private static String PRODUCT_ID_FOR_PURCHASE = SUBSCRIPTION_SKU_ID2;

    /**
     * A failed setup reports false with a message and stops there. A successful one moves to the
     * inventory query, whose listener gives the final answer.
     */
    public static void setupPurchasing(final IabHelper helper, final PlayPurchaseSetupListener listener){
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // Ensure setup went well
                if (!result.isSuccess()) {
                    listener.onSetupComplete(false, "Pay with Google unavailable on this device.");
                }else{
                    queryGoogleInventory(helper, listener);
                }
            }
        });
    }

    private static void queryGoogleInventory(IabHelper helper, PlayPurchaseSetupListener listener){
        ProductQueryListener queryListener = new ProductQueryListener(listener);
        // Get any in-progress or pending purchases

        ArrayList<String> moreSkus = new ArrayList<String>();

        ArrayList<String> moreSubs = new ArrayList<String>();
        moreSubs.add(PRODUCT_ID_FOR_PURCHASE);
        try {
            // Requests details for an empty in-app list and a subscription list holding only the
            // configured SKU. Any exception thrown while starting the query is reported as failed
            // setup instead of propagating.
            helper.queryInventoryAsync(true, moreSkus, moreSubs, queryListener);
        }catch(Exception e){
            listener.onSetupComplete(false, "An exception occurred querying the Google Play inventory.");
        }

    }

    /**
     * Only onPurchaseSuccessful and onPurchaseFailure are called here, so any non-successful
     * result, such as a cancelled flow, arrives as failure.
     */
    public static void purchaseSubscription(IabHelper helper, final Activity activity, final PurchaseMembershipListener listener){
        try {

            helper.launchPurchaseFlow(activity,
                    PRODUCT_ID_FOR_PURCHASE, RC_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(IabResult result, Purchase info) {
                            Log.d("launch flow result: ", result.getMessage() + "purchase inof"+info);

                            Toast.makeText(activity, "/df"+result.getMessage() + "purchase inof"+info, Toast.LENGTH_SHORT).show();

                            // The && means info.getSku() is read only after a successful result. A
                            // purchase for any other SKU still counts as failure.
                            if (result.isSuccess() && info.getSku().equals(PRODUCT_ID_FOR_PURCHASE)){
                                listener.onPurchaseSuccessful(info.getToken());
                            }else{
                                listener.onPurchaseFailure();
                            }
                        }
                    }, "Test");
        } catch (Exception e) {
            Log.d("launch flow failed: ", e.toString());
            listener.onPurchaseFailure();
        }
    }

    public static String getProductIdForPurchase(){
        return PRODUCT_ID_FOR_PURCHASE;
    }

    public interface PlayPurchaseSetupListener{
        public void onSetupComplete(boolean success, String failureMessage);
    }

    public interface PurchaseMembershipListener{
        public void onPurchaseSuccessful(String purchaseToken);
        public void onPurchaseCancelled();
        public void onPurchaseFailure();
    }

    /**
     * Setup succeeds only when the query itself succeeds and the inventory holds SkuDetails for
     * the configured SKU.
     */
    private static class ProductQueryListener implements IabHelper.QueryInventoryFinishedListener {

        private PlayPurchaseSetupListener mListener;

        public ProductQueryListener(PlayPurchaseSetupListener listener){
            mListener = listener;
        }

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            if (result.isFailure()) {
                mListener.onSetupComplete(false, "Querying product inventory failed: "+result.getMessage());
            }else{
                SkuDetails premiumSku = inventory.getSkuDetails(PRODUCT_ID_FOR_PURCHASE);
                if(premiumSku != null){
                    // we know ultimate urplus is available, ok to start purchase
                    mListener.onSetupComplete(true, null);
                }else{
                    mListener.onSetupComplete(false, "Unable to access Ultimate Rugby Freemium.");
                }
            }
        }
    }
}
