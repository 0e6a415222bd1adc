/*
 * Logs a user in and then records whether their subscription is active. postLogginDetailToServer
 * posts the raw body to the auth endpoint. On success it saves the returned uuid and calls
 * getSubscriptionDetails, which fetches that user's subscription and sets the premium preference
 * when the status is active. The subscription request starts only from inside the login callback.
 * Errors from either request are only logged, so the view hears only of success.
 */
package com.norvilor.presenter

import android.content.Context
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.norvilor.asynctask.PostWithVolley
import com.norvilor.asynctask.VolleyPostResponseListener
import com.norvilor.helper.Logger
import com.norvilor.helper.PreferenceHelper
import com.norvilor.model.UserModel
import com.norvilor.model.UserSubscriptionModel
import com.norvilor.view.LoginView

class LoginPresenter(private val mView: LoginView, private  val mCtx: Context){




    fun postLogginDetailToServer(param: String) {


        val responseListener = object : VolleyPostResponseListener {
            override fun requestEndedWithError(error: VolleyError) {
                Logger.info("post au response error: " + error.toString())
            }

            override fun requestCompleted(response: String) {


                val gson = Gson()
                val userModel :UserModel = gson.fromJson(response, UserModel::class.java)

                // If the response has no uuid, nothing is saved, no subscription lookup runs and
                // the view is not told.
                userModel.uuid?.let {
                    val pref = PreferenceHelper(mCtx)
                    pref.SaveUserUUID(userModel.uuid!!)

                    // This request runs asynchronously and loginSucessfully is called right after,
                    // so the premium flag may not be stored yet when the view reacts.
                    getSubscriptionDetails(userModel.uuid!!)

                    Logger.info("saved logged in user's uuid: " + userModel.uuid)
                    mView.loginSucessfully()
                }
            }
        }


        val post = PostWithVolley()
        post.postRequestWithRaw("https://www.matchcentre.example/api/v2/app-auth",param,"login",responseListener);



    }

    fun getSubscriptionDetails(uuid: String){

        val userLinkString = "https://www.matchcentre.example/api/v2/" + uuid + "/subscription";


        val responseListener = object : VolleyPostResponseListener {
            override fun requestEndedWithError(error: VolleyError) {
                Logger.info("post au response error: " + error.toString())
            }

            override fun requestCompleted(response: String) {
                Logger.info("user subscription details: " + response)

                val gson = Gson()
                val model : UserSubscriptionModel = gson.fromJson(response, UserSubscriptionModel::class.java)

                // A null status still enters this block; the nullable equals returns false, so it
                // takes the "not active" branch.
                model.status.let {
                    if(model.status.equals("active"))
                    {
                        val pref = PreferenceHelper(mCtx)
                        // The flag is only ever set to true here; an inactive status does not
                        // clear an earlier true value.
                        pref.saveIsPremium(true)
                        Logger.info("user subscription details: " +  "sub active")
                    }else{
                        Logger.info("user subscription details: " +  "sub not active")
                    }
                }
            }
        }

        val post = PostWithVolley()
        post.getDataRequest(mCtx,userLinkString,responseListener);
    }

}
