package com.norvilor.asynctask;

import android.os.AsyncTask;

import com.norvilor.helper.URCallBackObject;
import com.norvilor.network.HttpJsonHelper;

import org.json.JSONObject;

/**
 * Downloads a JSON object off the main thread and hands it to callbackJSONOject; null when the
 * download or parsing fails.
 */
public class HttpGetJsonAsycTask extends AsyncTask<String, Void, JSONObject> {

    private URCallBackObject callBack;

    public HttpGetJsonAsycTask(String tag, URCallBackObject callBack) {
        this.callBack = callBack;
    }

    public void getJsonOjectWithUrl(String url) {
        execute(url);
    }

    @Override
    protected JSONObject doInBackground(String... url) {
        return new HttpJsonHelper().getJSONObjectAt(url[0]);
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        callBack.callbackJSONOject(json);
    }
}
