/*
 * Signs a user into Firebase Auth through Facebook, Google or an Apple OAuth provider and, for
 * Facebook and Google, sends the resulting profile to a server through LoginPresenter. onCreate
 * first signs out any user left from before, then sets up the Facebook callback, the Google
 * client, the buttons and the presenter. Facebook and Google results arrive in onActivityResult.
 * Their provider tokens become Firebase credentials, and a successful sign-in is turned into a
 * JSON payload for the presenter. The LoginView callback loginSucessfully closes the screen, while
 * the Apple flow only logs its outcome.
 */
package com.norvilor.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.norvilor.R
import com.norvilor.helper.Logger
import com.norvilor.helper.PreferenceHelper
import com.norvilor.presenter.LoginPresenter
import com.norvilor.view.LoginView
import org.json.JSONObject

class UserAuthLoginActivity : AppCompatActivity(), LoginView {
    private lateinit var auth: FirebaseAuth
    /**
     * Holds the Apple provider settings; appleLogin builds a fresh provider from it on each
     * attempt.
     */
    val provider: OAuthProvider.Builder = OAuthProvider.newBuilder("apple.com")
    private lateinit var callbackManager: CallbackManager
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Stays null until the end of onCreate; both sign-in success paths dereference it with !!, so
     * they rely on onCreate having finished.
     */
    private var mPesenter: LoginPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_auth_login)

        auth = Firebase.auth

        // A user left signed in from an earlier session is signed out again
        val currentUser = auth.currentUser
        // updateUI runs before signOut so the log still shows the earlier user's name; signOut
        // also clears the Facebook session and the stored UUID.
        if (currentUser !== null) {
            Logger.info("firebase user logged in")
            updateUI(currentUser)
            signOut()
        } else {
            Logger.info("firebase user logged out")
        }

        // Created before registerCallback and fed in onActivityResult; without that forwarding the
        // Facebook callback below would never fire.
        callbackManager = CallbackManager.Factory.create()
        // Email is requested because the success path later reads user.email with !!.
        findViewById<LoginButton>(R.id.buttonFacebookLogin).setReadPermissions("email", "public_profile")
        this.findViewById<LoginButton>(R.id.buttonFacebookLogin).registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                Log.d(TAG_FB, "facebook:onSuccess:$loginResult")
                handleFacebookAccessToken(loginResult.accessToken)
            }

            override fun onCancel() {
                Log.d(TAG_FB, "facebook:onCancel")
            }

            override fun onError(error: FacebookException) {
                Log.d(TAG_FB, "facebook:onError", error)
            }

        })

        // Configure Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        // requestIdToken above is what makes account.idToken available in onActivityResult for the
        // Firebase exchange.
        googleSignInClient = GoogleSignIn.getClient(this, gso)

        initButtons()

        mPesenter = LoginPresenter(this@UserAuthLoginActivity, applicationContext)

    }

    private fun initButtons() {

        findViewById<Button>(R.id.btn_apple).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                appleLogin()
            }
        })

        // The visible button forwards its click to the SDK LoginButton, so the callback registered
        // in onCreate handles the result.
        findViewById<Button>(R.id.btn_fbook).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LoginButton>(R.id.buttonFacebookLogin).performClick()
            }
        })


        findViewById<Button>(R.id.btn_google).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                googleSignIn()
            }
        })

        // Closes the screen without signing in.
        findViewById<Button>(R.id.btn_skip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    /**
     * Only logs the current user; after the sign-out in onCreate this is usually null.
     */
    public override fun onStart() {
        super.onStart()
        // Check if user is signed in (non-null) and update UI accordingly.
        val currentUser = auth.currentUser
        updateUI(currentUser)
    }

    fun appleLogin() {
        // Non-null when an earlier provider flow is still in progress, for example after the
        // activity was recreated; then no new flow starts and the result is only logged.
        val pending = auth.pendingAuthResult
        if (pending != null) {
            pending.addOnSuccessListener { authResult ->
                Log.d(TAG_AP, "checkPending:onSuccess:$authResult")
            }
                .addOnFailureListener { e -> Log.w(TAG_AP, "checkPending:onFailure", e) }
        } else {
            Log.d(TAG_AP, "pending: null")
            // On success the user is only logged; unlike Facebook and Google, nothing is posted to
            // the server.
            auth.startActivityForSignInWithProvider(/* activity= */this, provider.build())
                .addOnSuccessListener { authResult ->
                    Log.d(TAG_AP, "activitySignIn:onSuccess:${authResult.user}")
                    authResult.user
                }
                .addOnFailureListener { e ->
                    Log.w(TAG_AP, "activitySignIn:onFailure", e)
                }
        }
    }

    /**
     * Every result goes to the Facebook SDK first; only a result carrying RC_SIGN_IN is treated as
     * a Google sign-in.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Pass the activity result back to the Facebook SDK
        callbackManager.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)!!
                Log.d(TAG_GO, "firebaseAuthWithGoogle:" + account.id)

                // Authenticate with Firebase
                val idToken = account.idToken!!
                firebaseAuthWithGoogle(idToken)
            } catch (e: ApiException) {
                // Google Sign In failed
                Log.w(TAG_GO, "Google sign in failed", e)
            }
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential, passing null as the access token;
     * the listener is tied to this activity's lifecycle.
     */
    private fun firebaseAuthWithGoogle(idToken: String) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    Log.d(TAG_GO, "signInWithCredential:success")
                    val user = auth.currentUser
                    updateUI(user)


                    // Payload of name, email, linked provider uid and provider code; displayName
                    // and email must be non-null, and providerData needs at least two entries or
                    // the [1] index throws.
                    val jsonObject = JSONObject()
                    jsonObject.put("fullName", user!!.displayName!!)
                    jsonObject.put("email", user.email!!)
                    jsonObject.put("providerId", user.providerData[1].uid)
                    jsonObject.put("providerCode", "identity.provider.google-sdk")
                    Logger.info("post google data: ${Gson().toJson(jsonObject)}")
                    // Hands the JSON string to the presenter created in onCreate.
                    mPesenter!!.postLogginDetailToServer(jsonObject.toString())
                } else {
                    Log.w(TAG_GO, "signInWithCredential:failure", task.exception)
                    updateUI(null)
                }
            }
    }

    /**
     * Launches Google's sign-in screen; its result returns to onActivityResult under RC_SIGN_IN.
     */
    private fun googleSignIn() {
        val signInIntent: Intent = googleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /**
     * Same flow as firebaseAuthWithGoogle but starts from a Facebook access token, sends the
     * facebook-sdk provider code, and shows a toast when Firebase sign-in fails.
     */
    private fun handleFacebookAccessToken(token: AccessToken) {
        Log.d(TAG_FB, "handleFacebookAccessToken:$token")
        val credential = FacebookAuthProvider.getCredential(token.token)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    Log.d(TAG_FB, "signInWithCredential:success")
                    val user = auth.getCurrentUser()
                    updateUI(user)

                    val jsonObject = JSONObject()
                    jsonObject.put("fullName", user!!.displayName!!)
                    jsonObject.put("email", user.email!!)
                    jsonObject.put("providerId", user.providerData[1].uid)
                    jsonObject.put("providerCode", "identity.provider.facebook-sdk")
                    Logger.info("post data: ${Gson().toJson(jsonObject)}")
                    mPesenter!!.postLogginDetailToServer(jsonObject.toString())
                } else {
                    // If sign in fails, display a message to the user.
                    Log.w(TAG_FB, "signInWithCredential:failure", task.exception)
                    Toast.makeText(baseContext, "Authentication failed.", Toast.LENGTH_SHORT).show()
                    updateUI(null)
                }
            }
    }

    /**
     * Only logs; for a null user both fields print as null.
     */
    private fun updateUI(user: FirebaseUser?) {
        Logger.info("user's name: ${user?.displayName} email: ${user?.email}")
    }

    /**
     * Clears three stores in turn: the Firebase session, the Facebook session and the UUID saved
     * in preferences.
     */
    private fun signOut() {
        auth.signOut()

        val fbManager: LoginManager = LoginManager.getInstance()
        fbManager.logOut()

        PreferenceHelper(applicationContext).SaveUserUUID(null)
    }

    /**
     * Closes the login screen once the LoginView callback reports success.
     */
    override fun loginSucessfully() {
        finish()
    }

    companion object {
        private const val TAG_AP = "AppleLogin"
        private const val TAG_FB = "FacebookLogin"
        private const val TAG_GO = "GoogleActivity"
        /**
         * Request code for the Google sign-in intent; it must differ from any other request code
         * this activity uses.
         */
        private const val RC_SIGN_IN = 9001
    }
}
