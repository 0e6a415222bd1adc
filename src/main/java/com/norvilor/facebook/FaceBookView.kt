/*
 * Callbacks the Facebook presenter uses to report tokens, user details and errors.
 */
package com.norvilor.facebook

import com.facebook.AccessToken

interface FaceBookView {

    fun tokenReceived(currentAccessToken: AccessToken)
    fun userDetailReceived()
    fun loginErrorReceived()

}
