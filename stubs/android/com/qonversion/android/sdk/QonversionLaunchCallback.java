// Stand-in for the Qonversion SDK's QonversionLaunchCallback: the type of the launch callback held by InitRequestData.
package com.qonversion.android.sdk;

public interface QonversionLaunchCallback {
}
