package com.norvilor;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norvilor.billing.BillingClientLifecycle;

/**
 * The application: sets up the image loader and the icon font, and holds the analytics and billing objects.
 */
public class RugbyApplication extends AppController {

    private static FirebaseAnalytics mFirebaseAnalytics;

    private BillingClientLifecycle billingClientLifecycle;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Iconify.with(new FontAwesomeModule());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public static FirebaseAnalytics firebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public BillingClientLifecycle getBillingClientLifecycle() {
        if (billingClientLifecycle == null) {
            billingClientLifecycle = new BillingClientLifecycle(this);
        }
        return billingClientLifecycle;
    }
}
