// Stand-in for Firebase Authentication's FacebookAuthProvider: wraps a Facebook access token as a credential.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com");
    }
}
