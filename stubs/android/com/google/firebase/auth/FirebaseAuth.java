// Stand-in for Firebase Authentication's FirebaseAuth: no sign-in service here, so no user is ever signed in and every sign-in fails.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApiNotAvailableException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    /** No provider flow is ever left running, so there is no pending result. */
    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return unavailable(credential.getProvider());
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return unavailable(provider.getProviderId());
    }

    /** Nothing to clear: no user is ever signed in. */
    public void signOut() {
    }

    private static Task<AuthResult> unavailable(String provider) {
        return Tasks.forException(new FirebaseApiNotAvailableException("Sign-in with " + provider + " is not available"));
    }
}
