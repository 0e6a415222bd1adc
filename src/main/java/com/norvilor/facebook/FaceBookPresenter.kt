/*
 * Watches Facebook access token changes and fetches the logged-in user's id and name through the
 * Graph API, storing them in the shared FacebookHelper and reporting to a FaceBookView.
 * initFaceBook clears the logged flag and installs a new tracker. When a non-null token arrives,
 * getFaceBookDetails sends an asynchronous me request. Its callback either sets the id, the name
 * and the logged flag, or resets the flag and reports an error.
 */
package com.norvilor.facebook

import android.os.Bundle
import android.util.Log
import com.facebook.AccessToken
import com.facebook.AccessTokenTracker
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import org.json.JSONObject

class FaceBookPresenter(private val mView: FaceBookView) {

    companion object {
        /**
         * Kept in the companion object, so one tracker is shared by all presenter instances, and
         * the next initFaceBook can stop the previous one.
         */
        private var tokenTracker: AccessTokenTracker? = null
    }

    fun initFaceBook()
    {
        val helper = FacebookHelper.getInstance()
        helper.facebookLogged = false

        // The tracker starts listening for token changes as soon as it is created
        tokenTracker?.stopTracking()
        tokenTracker = object : AccessTokenTracker() {
            override fun onCurrentAccessTokenChanged(oldAccessToken: AccessToken?, currentAccessToken: AccessToken?) {

                Log.d("UR FBOOK: ", "home screen" + currentAccessToken)
                // Only a non-null new token starts the detail fetch; a token becoming null is
                // logged and nothing else happens.
                currentAccessToken?.let {
                    val fbtoken = AccessToken.getCurrentAccessToken()
                    getFaceBookDetails(fbtoken!!)
                    mView.tokenReceived(AccessToken.getCurrentAccessToken())
                }

            }
        }
    }

    /**
     * Checks only the token the SDK holds now, with no network call.
     */
    fun checkLoginStatus() : Boolean{

         val isLoggedIn = AccessToken.getCurrentAccessToken() != null
         return isLoggedIn

    }


    fun  getFaceBookDetails(accessToken: AccessToken){

        var request = GraphRequest.newMeRequest(
                accessToken,
                object : GraphRequest.GraphJSONObjectCallback{
                    override fun onCompleted(responseJson: JSONObject?, response: GraphResponse?) {
                        // A null response or a missing name or id field lands in the catch block,
                        // which resets the logged flag and calls loginErrorReceived.
                        try {
                            var name = responseJson!!.getString("name")
                            val id = responseJson.getString("id")

                            val helper = FacebookHelper.getInstance()
                            helper.facebookId = id
                            helper.facebookName = name
                            helper.facebookLogged = true
                            mView.userDetailReceived()

                            Log.d("facebook user: ",responseJson.toString())
                        }catch (e: Exception)
                        {

                            e.printStackTrace()

                            val helper = FacebookHelper.getInstance()
                            helper.facebookLogged = false

                            mView.loginErrorReceived()
                        }
                    }

                }
        )

        var parameters = Bundle();
        parameters.putString("fields", "id,name,link")
        request.setParameters(parameters)
        // The callback runs later, so FacebookHelper's fields are not yet set when this method
        // returns.
        request.executeAsync();

    }

}
