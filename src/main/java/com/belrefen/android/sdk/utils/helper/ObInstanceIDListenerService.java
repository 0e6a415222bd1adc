/*
 * When the platform reports a token refresh, starts ObRegistrationIntentService, which fetches the
 * token again and reruns user creation.
 */
package com.belrefen.android.sdk.utils.helper;

import android.content.Intent;
import android.support.annotation.Keep;

import com.google.android.gms.iid.InstanceIDListenerService;

@Keep
public class ObInstanceIDListenerService extends InstanceIDListenerService {

    @Keep
    @Override public void onTokenRefresh() {
        super.onTokenRefresh();


        Intent intent = new Intent(this, ObRegistrationIntentService.class);
        startService(intent);
    }
}
