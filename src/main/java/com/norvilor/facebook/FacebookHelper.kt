package com.norvilor.facebook

/**
 * Holds the Facebook login state and the user's id and name for the whole app; FaceBookPresenter
 * fills it.
 */
class FacebookHelper {

    @get:JvmName("isFacebookLogged")
    var facebookLogged = false
    var facebookId: String? = null
    var facebookName: String? = null

    companion object {
        private val instance = FacebookHelper()

        @JvmStatic
        fun getInstance(): FacebookHelper = instance
    }
}
