/*
 * Callbacks SplashPresenter uses to deliver advertising and MD5 JSON, either possibly null.
 */
package com.norvilor.view

import org.json.JSONObject

interface SplashView {
    fun splashDataReceived(json: JSONObject?)
    fun md5Received(json: JSONObject?)
}
