// Stand-in for Firebase Authentication's FirebaseUser (the members the app reads).
package com.google.firebase.auth;

import android.net.Uri;

import java.util.List;

public abstract class FirebaseUser {
    public abstract String getDisplayName();

    public abstract String getEmail();

    public abstract Uri getPhotoUrl();

    public abstract List<? extends UserInfo> getProviderData();
}
