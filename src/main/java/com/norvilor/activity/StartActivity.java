package com.norvilor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilor.R;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.presenter.SplashPresenter;
import com.norvilor.view.SplashView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Launcher: runs the start-up work of SplashPresenter, fetches the local database when the
 * server's md5 list changed, then opens MainActivity with any norvilor:// link that started it.
 */
public class StartActivity extends AppCompatActivity implements SplashView {

    public interface videoCompleteListener {
        void videoCompleted();
    }

    private static final String DB_URL = "https://www.matchfeed.example/api/resource/db";

    private SplashPresenter presenter;
    private PreferenceHelper prefHelper;
    private String outsideIntent;
    private boolean splashReceived;
    private boolean dbReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);

        Uri link = getIntent().getData();
        outsideIntent = (link != null && "norvilor".equals(link.getScheme())) ? link.toString() : "empty";

        Context ctx = getApplicationContext();
        prefHelper = new PreferenceHelper(ctx);
        presenter = new SplashPresenter(ctx, this);

        presenter.initStart(prefHelper, isNetworkAvailable());
        presenter.getCampaign();
        presenter.validateReceiptAndSettings();
        presenter.getFavListJson("https://www.scorehub.example/api/token/favourite-home?token=" + prefHelper.GetDeviceUUID());
        presenter.getSplash(true, getResources().getConfiguration().locale.getCountry());
        presenter.getMD5();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void splashDataReceived(JSONObject json) {
        splashReceived = true;
        startWhenReady();
    }

    /**
     * The md5 list has one value per table. The database is downloaded when the list differs from
     * the one saved with the last download, or when there is no database yet.
     */
    @Override
    public void md5Received(JSONObject json) {
        if (json == null) {
            dbReady = true;
            startWhenReady();
            return;
        }
        String md5 = TextUtils.join(",", new HttpJsonHelper().getMdFromJsonObject(json));
        String savedMd5 = getSharedPreferences("resource", MODE_PRIVATE).getString("md5", null);
        if (new File(getFilesDir(), "db").exists() && md5.equals(savedMd5)) {
            dbReady = true;
            startWhenReady();
        } else {
            new DataBaseDownloaderTask(md5).execute(DB_URL);
        }
    }

    private void startWhenReady() {
        if (!splashReceived || !dbReady || isFinishing()) return;

        final Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("outside_intent", outsideIntent);

        if (!prefHelper.checkIfPremium() && prefHelper.shouldShowSubOnStartWithSplash()) {
            RelativeLayout subRel = findViewById(R.id.start_sub_rel);
            Button subButton = findViewById(R.id.start_sub_button);
            Button notButton = findViewById(R.id.start_not_button);
            TextView subText = findViewById(R.id.start_sub_text);
            subRel.setBackground(presenter.getSplashImageForNonSubscriber(prefHelper, subButton, notButton, subText));
            subRel.setVisibility(View.VISIBLE);
            subButton.setOnClickListener(v -> {
                startActivities(new Intent[]{mainIntent, new Intent(this, ProVersionActivity.class)});
                finish();
            });
            notButton.setOnClickListener(v -> {
                startActivity(mainIntent);
                finish();
            });
        } else {
            startActivity(mainIntent);
            finish();
        }
    }

    /**
     * Writes the download to db.tmp and moves it over db only when it is complete, so a failed
     * download leaves the old database in place.
     */
    private class DataBaseDownloaderTask extends AsyncTask<String, Void, Boolean> {
        private String md5;

        private DataBaseDownloaderTask(String md5) {
            this.md5 = md5;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            File tmp = new File(getFilesDir(), "db.tmp");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(params[0]).openConnection();
                connection.setConnectTimeout(15000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
                InputStream in = connection.getInputStream();
                FileOutputStream out = new FileOutputStream(tmp);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.close();
                in.close();
                return tmp.renameTo(new File(getFilesDir(), "db"));
            } catch (Exception e) {
                Log.d("DataBase", "database download error " + e.toString());
                tmp.delete();
                return false;
            } finally {
                if (connection != null) connection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            if (done) {
                SharedPreferences.Editor editor = getSharedPreferences("resource", MODE_PRIVATE).edit();
                editor.putString("md5", md5).apply();
            }
            dbReady = true;
            startWhenReady();
        }
    }
}
