// Stand-in for the Qonversion SDK's Qonversion entry point: no billing analytics service is reached, so a sync changes nothing.
package com.qonversion.android.sdk;

public final class Qonversion {
    private Qonversion() {
    }

    /** Would send the Play purchases to Qonversion; with no service there is nothing to send them to. */
    public static void syncPurchases() {
    }
}
