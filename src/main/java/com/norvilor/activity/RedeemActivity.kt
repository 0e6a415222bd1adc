/*
 * Lets the user type a redeem code, or have it prefilled from the launching intent's "Redeem Code"
 * extra, and exchange it with a coupon endpoint. The redeem button sends the encoded code and the
 * device UUID through VolleyJsonHelper. A "code" value in the JSON reply is then opened as a Play
 * Store redeem link. The close button just finishes the activity.
 */
package com.norvilor.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.VolleyError
import com.norvilor.R
import com.norvilor.helper.Logger
import com.norvilor.helper.PreferenceHelper
import com.norvilor.network.VolleyJsonHelper
import com.norvilor.network.view.VolleyPostRequestListener
import org.json.JSONException
import org.json.JSONObject

class RedeemActivity :AppCompatActivity() {
    var mCtx: Context? = null
    var redeemCode: String? = null
    var preCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem)
        mCtx = getApplicationContext()
        initButton()
        // The extra is optional, so without it the field starts empty; prefilling must follow
        // setContentView so initCode can find the EditText.
        if (getIntent().hasExtra("Redeem Code")) {
            preCode = getIntent().extras!!.getString("Redeem Code")
            initCode(preCode!!)
        }
    }

    private fun getRedeemCodeFromServer() {
        val code: EditText = findViewById(R.id.RedeemEditText)
        // Uri.encode percent-escapes the typed text, so spaces or slashes stay inside one path
        // segment instead of altering the URL.
        val url: String =
            "https://www.app-host.example/api/v2/coupons/" + Uri.encode(code.getText().toString())+"?legacyToken="+PreferenceHelper(
            applicationContext
        ).GetDeviceUUID()

        VolleyJsonHelper(mCtx).getRequestWithHeader(
            url,
            "redeem code",
            "ApiKey YOUR_API_KEY",
            object : VolleyPostRequestListener {
                override fun requestStarted() {}
                override fun requestEndedWithError(error: VolleyError?) {}

                public override fun requestCompleted(response: String?) {
                    //gets called when response is received
                    Logger.info("response redeem: $response")
                    // A null response or a body that is not valid JSON becomes null, so nothing
                    // further happens.
                    val obj = try { response?.let { JSONObject(it) } } catch (e: JSONException) { null }
                    if(obj!=null){
                        // Only a reply with a "code" field goes on, and its value, not the typed
                        // text, is what reaches the store.
                        if(obj!!.has("code")){
                        val receivedCode = obj!!.getString("code")
                            openPlayStoreToRedeem(receivedCode)}
                    }


                }
            })
    }
    private fun initCode(code: String) {
        val codeEText: EditText = findViewById(R.id.RedeemEditText)
        codeEText.setText(code)
    }

    private fun initButton() {
        findViewById<Button>(R.id.redeem_close_button).setOnClickListener(object
            : View.OnClickListener {

            override fun onClick(view: View?) {
                exitScreen()
            }

        })
        findViewById<Button>(R.id.redeem_button).setOnClickListener(object
            : View.OnClickListener {

            override fun onClick(view: View?) {
                getRedeemCodeFromServer()
            }

        })
    }
    private fun exitScreen() {
        finish()
    }

    /**
     * If no app can handle the VIEW intent, the exception is caught and only logged, so the
     * activity stays open.
     */
    private fun openPlayStoreToRedeem(redeemCode: String) {
        try {
            val urlStr = "https://play.google.com/redeem?code=$redeemCode"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)))
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.info("deep link to play store exception" + Unit)
        }
    }
}
