/*
 * Runs the splash screen's startup work for a SplashView: it loads cached matches, checks the
 * device, checks the image cache, stores a device ID and fetches remote data. initStart runs the
 * synchronous steps in a fixed order. getSplash and getMD5 start AsyncTasks that fetch JSON off
 * the main thread and then pass the result, which may be null, to mView through onPostExecute.
 * getFavListJson goes through the app's shared Volley queue and writes its result to shared
 * preferences. getSplashImageForNonSubscriber moves a persisted splash counter through 1 to 5 and
 * back to 1.
 */
package com.norvilor.presenter

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.norvilor.AppController
import com.norvilor.R
import com.norvilor.helper.CampaignHelper
import com.norvilor.helper.CheckImageHelper
import com.norvilor.helper.PredictorHelper
import com.norvilor.helper.PreferenceHelper
import com.norvilor.helper.SLookHelper
import com.norvilor.helper.SettingHelper
import com.norvilor.helper.URAllMatchlistHelper
import com.norvilor.helper.mIAPHelper
import com.norvilor.network.HttpJsonHelper
import com.norvilor.view.SplashView
import org.OpenUDID.OpenUDID_manager
import org.json.JSONObject
import java.util.ArrayList
import java.util.Random

/**
 * Keeps the context and view for its whole life; the inner AsyncTask classes reach both through
 * the outer instance.
 */
class SplashPresenter(private val mCtx: Context, private val mView: SplashView) {

    fun initStart(prefHelper: PreferenceHelper, isNetworkAvailable: Boolean) {
        // Get Matches from Cache
        val matchHelper = URAllMatchlistHelper.getInstance()
        matchHelper.getMatchesFromCache(mCtx)

        checkIfSamSung(prefHelper)

        // Check Image cache
        checkImageCache(isNetworkAvailable)

        // Retrive UUId
        retrieveUUID(prefHelper)
    }

    fun checkIfSamSung(prefHelper: PreferenceHelper) {
        // The device check runs only when the stored preference flag is true.
        if (prefHelper.isSamgSungVerison()) {
            val condition = SLookHelper(mCtx)
            condition.checkForIfDeviceIsSamsung()
        }
    }

    fun checkImageCache(isNetworkAvailable: Boolean) {
        val cacheHelper = CheckImageHelper(mCtx, isNetworkAvailable)
        cacheHelper.CheckImageAtBackGround()
    }

    fun getCampaign() {
        val campaignHelper = CampaignHelper(mCtx)
        campaignHelper.GetAllCampaignsFromSever()
    }

    // Handle Ads Web Service
    fun getSplash(start: Boolean, country: String) {
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once; the start flag decides whether the fetched JSON is also saved.
        val task = SplashDownloaderTask(start)
        // The country value is appended to the query string exactly as it is passed in.
        task.execute("https://www.matchfeed.example/api/advertising?v=2&country=$country")
    }

    fun getMD5() {
        val md5DownloadTask = Md5DownloaderTask()
        md5DownloadTask.execute("https://www.matchfeed.example/api/resource/md5")
    }

    private inner class SplashDownloaderTask(var canStart: Boolean) : AsyncTask<String, Void, JSONObject?>() {
        private val httpJsonHelper: HttpJsonHelper = HttpJsonHelper()

        override fun doInBackground(vararg params: String): JSONObject? {
            // Only the first URL argument is read; a null result goes on to onPostExecute
            // unchanged.
            val json = httpJsonHelper.getJSONObjectAt(params[0])
            // The raw JSON text is saved under "advertising" only when a response arrived and
            // canStart is true, so a null fetch leaves any copy stored earlier in place.
            if (json != null && canStart) {
                mCtx.getSharedPreferences("ur_advertising", Context.MODE_PRIVATE)
                    .edit()
                    .putString("advertising", json.toString())
                    .apply()
            }
            return json
        }

        override fun onPostExecute(json: JSONObject?) {
            // Runs on the main thread after doInBackground finishes; the view gets null when the
            // fetch produced no object.
            mView.splashDataReceived(json)
        }
    }

    private inner class Md5DownloaderTask : AsyncTask<String, Void, JSONObject?>() {
        private val httpJsonHelper: HttpJsonHelper = HttpJsonHelper()

        override fun doInBackground(vararg params: String): JSONObject? {
            // The MD5 response is not stored here; it is only handed to the view.
            return httpJsonHelper.getJSONObjectAt(params[0])
        }

        override fun onPostExecute(json: JSONObject?) {
            mView.md5Received(json)
        }
    }

    fun retrieveUUID(prefHelper: PreferenceHelper) {
        // OpenUDID is tried first; if it has no ID yet, sync is called with the context before the
        // ID is read again.
        var uUid = OpenUDID_manager.getOpenUDID()
        if( uUid == null ) {
            OpenUDID_manager.sync(mCtx)
        }
        // Reads the ID again after sync so that any value sync produced is used and saved.
        uUid = OpenUDID_manager.getOpenUDID()
        if (uUid != null) {
            prefHelper.SaveUUID(uUid)
        }

        // ANDROID_ID is used only when OpenUDID still gives null; if both are null, nothing is
        // saved.
        if (uUid == null) {
            uUid = Settings.Secure.getString(mCtx.contentResolver, Settings.Secure.ANDROID_ID)
            if (uUid != null) {
                prefHelper.SaveUUID(uUid)
            }
        }
    }

    // Handle Image Option
    fun getImageOption(prefHelper: PreferenceHelper): DisplayImageOptions {
        val defaultOptions: DisplayImageOptions
        // The two branches differ only in the placeholder drawable, which is used while loading,
        // for an empty URI and on failure; both fade images in over 500 ms only when they come
        // from the network, and both cache in memory and on disk.
        if(prefHelper.isSamgSungVerison()) {
            defaultOptions = DisplayImageOptions.Builder().displayer(FadeInBitmapDisplayer(500, true, false, false)).cacheInMemory(true)
                .showImageOnLoading(R.drawable.samsungsplash)
                .showImageForEmptyUri(R.drawable.samsungsplash)
                .showImageOnFail(R.drawable.samsungsplash)
                .cacheOnDisk(true)
                .build()
            return defaultOptions
        } else {
            defaultOptions = DisplayImageOptions.Builder().displayer(FadeInBitmapDisplayer(500, true, false, false)).cacheInMemory(true)
                .showImageOnLoading(R.drawable.splash_new)
                .showImageForEmptyUri(R.drawable.splash_new)
                .showImageOnFail(R.drawable.splash_new)
                .cacheOnDisk(true)
                .build()
            return defaultOptions
        }
    }

    fun getFavListJson(url: String) {
        // Saves the "favourites" array as a JSON string under "favourite-list" only when "result"
        // is present and true; parse exceptions are printed, and network errors leave the stored
        // list unchanged.
        val request = JsonObjectRequest(Request.Method.GET, url, null,
            Response.Listener { response ->
                try {
                    if (response.has("result") && response.getBoolean("result")) {
                        val favList = response.getJSONArray("favourites").toString()
                        mCtx.getSharedPreferences("home_screen", Context.MODE_PRIVATE).edit()
                            .putString("favourite-list", favList).apply()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { error ->

            })
        // The request is tagged "fav_request" when it is added to the application's shared queue.
        AppController.getInstance().addToRequestQueue(request, "fav_request")
    }

    private fun getPredictorAndSettings() {
        val config = mCtx.resources.configuration
        val locale = config.locale
        // The country code comes from the primary locale of the current resource configuration.
        val countryCode = locale.getCountry()

        // get Predictor
        val predictorHelper = PredictorHelper(mCtx)
        // The predictor request uses that country code; the language and video-detail settings are
        // handled after it.
        predictorHelper.GetPredictorDetails(countryCode)

        val setHelper = SettingHelper(mCtx)
        // Set Language
        setHelper.setLang()
        // Video Detail
        setHelper.getVideoDetail()

    }

    fun validateReceiptAndSettings() {
        // Check Receipt
        val iap = mIAPHelper(mCtx)
        // Receipt validation starts before the predictor and settings requests; this method is the
        // only caller of getPredictorAndSettings.
        iap.validateReceiptIfNeed()
        getPredictorAndSettings()
    }

    fun getSplashImageForNonSubscriber(prefHelper: PreferenceHelper, sub: Button, not: Button, subTv: TextView): Drawable {
        val splashNumber = prefHelper.getCurrentSplashNumber()
        // The buttons are relabelled and subTv is hidden on every call, whatever the counter value
        // is.
        sub.setText("Unlock Everything")
        not.setText("Not Now")
        subTv.setVisibility(View.GONE)
        // The stored counter moves 1→2, 2→3, 3→4, 4→5, and 5 or any other value, such as 0 or 9,
        // goes back to 1; every branch returns a drawable from getRandomDrawables.
        return when (splashNumber) {
            1 -> {
                val dwb = getRandomDrawables()
                prefHelper.setCurrentSplashNumber(2)
                dwb
            }
            2 -> {
                val dwb = getRandomDrawables()
                prefHelper.setCurrentSplashNumber(3)
                dwb
            }
            3 -> {
                val dwb = getRandomDrawables()
                prefHelper.setCurrentSplashNumber(4)
                dwb
            }
            4 -> {
                val dwb = getRandomDrawables()
                prefHelper.setCurrentSplashNumber(5)
                dwb
            }
            else -> {
                val dwb = getRandomDrawables()
                prefHelper.setCurrentSplashNumber(1)
                dwb
            }
        }
    }

    private fun getRandomDrawables(): Drawable {
        val drawables = ArrayList<Drawable>()
        // All three entries load R.drawable.splash1; the !! throws if ContextCompat returns null
        // for the resource.
        var img: Drawable = ContextCompat.getDrawable(mCtx, R.drawable.splash1)!!
        drawables.add(img)
        img = ContextCompat.getDrawable(mCtx, R.drawable.splash1)!!
        drawables.add(img)
        img = ContextCompat.getDrawable(mCtx, R.drawable.splash1)!!
        drawables.add(img)
        val rand = Random()
        // nextInt(3) gives index 0, 1 or 2, so any of the three list entries can be returned.
        val rand1 = rand.nextInt(drawables.size)
        return drawables[rand1]
    }
}
