// Stand-in for the Qonversion SDK's Purchase entity: the element type of InitRequestData's purchase list.
package com.qonversion.android.sdk.entity;

public class Purchase {
}
