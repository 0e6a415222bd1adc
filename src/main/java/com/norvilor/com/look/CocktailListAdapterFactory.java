package com.norvilor.com.look;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.helper.ExtensionPreferenceHelper;
import com.norvilor.model.Match;
import com.norvilor.model.NewsDailyItem;
import com.norvilor.network.HttpJsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides view data of the list widget by acting as an adapter between the list widget and the list widget's data source.
 */
public class CocktailListAdapterFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context mContext;
    private DBHelper mDbHelper;
    private ExtensionPreferenceHelper exHelper;
    private Time time;
    static final String TAG = "CocktailListAdapter ";

    public CocktailListAdapterFactory(Context context) {
        Log.d(TAG,"CocktailListAdapterFactory constructor ");
        mContext = context;
        mDbHelper = DBHelper.getInstance();
        exHelper = new ExtensionPreferenceHelper(context);
        // getData does not touch time, so creating it afterwards is harmless; getViewAt is the
        // only reader.
        getData();
        time = new Time();
        Log.d("factory", "factory adatper called.....");
    }

    @Override
    public void onCreate() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK arrives once a minute and is only delivered to receivers registered at
        // runtime, so the list reloads every minute while this factory lives.
        mContext.registerReceiver(mClockReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Must pair with the registration in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        mContext.unregisterReceiver(mClockReceiver);
    }

    @Override
    public int getCount() {
        // The count follows the mode flag the last getData wrote, so it always matches the list
        // getViewAt reads for the same flag.
        if (mDbHelper.ismatch)
            return mDbHelper.getMatchSize();
        else
            return mDbHelper.getNewsSize();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews remoteElement = new RemoteViews(mContext.getPackageName(), R.layout.widget_item);

        Bundle bundle = new Bundle();
        // The "from_side" flag and the deep-link PendingIntent travel together in this bundle as
        // the row's fill-in extras.
        bundle.putBoolean("from_side", true);

        // Click 'List Item'
        Intent fillInIntent = new Intent();
        String url;

        if(mDbHelper.ismatch){
            Match item = mDbHelper.getMatch(position);
            url = "norvilor://" + "match" + "/_/" + item.getId();
            Intent innerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            innerIntent.putExtra("from_side", true);
            // PendingIntents are matched by Intent.filterEquals, which includes the data URI, so
            // each id gets its own PendingIntent despite the shared request code 0;
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
            PendingIntent pending = PendingIntent.getActivity(mContext, 0, innerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            bundle.putParcelable("contentIntent", pending);
        }
        else{
            NewsDailyItem item = mDbHelper.getNews(position);
            url = "norvilor://" + "news" + "/_/" + item.getId();
            Intent innerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            innerIntent.putExtra("from_side", true);
            PendingIntent pending = PendingIntent.getActivity(mContext, 0, innerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            bundle.putParcelable("contentIntent", pending);
        }

        fillInIntent.putExtras(bundle);
        // A fill-in intent only takes effect when merged with a pending-intent template set on the
        // collection view.
        remoteElement.setOnClickFillInIntent(R.id.widget_item_layout, fillInIntent);
        try {
            if(mDbHelper.ismatch){

                Match item = mDbHelper.getMatch(position);
                String performances = null;
                String interval = null;
                performances = item.getTeam1_name()+"  vs  "+item.getTeam2_name();
                String mKickOffTime = "";
                // Kickoff is stored as Unix seconds in a string, so it is scaled to milliseconds:
                // "600" becomes 600000.
                time.set(Long.parseLong(item.getKickoffUnix()) * 1000);
                mKickOffTime = time.format("%H:%M, %a, %e %B %Y");
                // A live match shows the score plus the period: status "3" gives "2nd half", "5"
                // gives "half time", and any other status keeps "1st half".
                if(item.isLive()){

                    interval ="1st half";
                    if(item.getStatus().equals("3")){
                        interval ="2nd half";
                    }
                    if(item.getStatus().equals("5")){
                        interval ="half time";
                    }
                    performances = item.getTeam1_name()+"   "+item.getTeam1Score()+" :  "+item.getTeam2Score()+"   "+item.getTeam2_name()+"   "+interval;
                }

                // status 4 means the match is over
                if(Integer.parseInt(item.getStatus())==4){
                    // This check runs after the live branch, so status 4 overrides whatever text
                    // that branch built.
                    interval ="Full Time";
                    performances = item.getTeam1_name()+"   "+item.getTeam1Score()+" :  "+item.getTeam2Score()+"   "+item.getTeam2_name()+"   "+interval;
                }
                remoteElement.setTextViewText(R.id.tv_item_title, "Match");
                remoteElement.setTextViewText(R.id.tv_item, performances);
                remoteElement.setTextViewText(R.id.tv_item_time, mKickOffTime);

            }else{

                NewsDailyItem item = mDbHelper.getNews(position);
                remoteElement.setTextViewText(R.id.tv_item_title, "News");
                remoteElement.setTextViewText(R.id.tv_item, item.getTitle());
                // The creation time is shown exactly as the stored string, unformatted.
                remoteElement.setTextViewText(R.id.tv_item_time, item.getCreatedAt());
            }

        } catch (IndexOutOfBoundsException e) {

        }
        // If the catch fired, the row is returned with its click intent but without any text set.
        return remoteElement;
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, and getData rebuilds the lists every tick, so a position does not
        // keep naming the same item.
        return false;
    }

    //get all the data from the server and set the data in the DBHelper for displaying in the list
    private void getData() {
        Log.d(TAG, "process data for edge screen");
        // Clearing all three lists first keeps the stored items from being appended again on every
        // tick.
        mDbHelper.clearData();

        Match[] todayMatchItems = exHelper.getDailyMatchItem();

        // Any stored match selects match mode; only an empty match array falls through to news.
        if(todayMatchItems.length>0){

            mDbHelper.ismatch= true;
            for(int i=0; i< todayMatchItems.length;i++)
            {
                mDbHelper.addMatch(todayMatchItems[i]);
            }

            // Responses replace the stored match with the same id.
            GetUpdatedMatches();
        }
        else{
            //else we show latest news.
            mDbHelper.ismatch= false;
            // Stored news is shown until the download finishes and replaces or extends it.
            NewsDailyItem[] mainNewsItem = exHelper.getDailyNewsItem();

            for(int i=0; i<mainNewsItem.length; i++){
                mDbHelper.addNews(mainNewsItem[i]);
            }
            //getting the latest news
            MainNewsItemDownloaderTask mainTask = new MainNewsItemDownloaderTask();
            String mainUrl = "https://www.sportsfeed.example/api/news";
            mainTask.execute(mainUrl);
        }
    }
    /**
     * Queues a Volley request on the shared AppController queue; onResponse runs on the main
     * thread and replaces each stored match whose id equals a received one. Received matches with
     * no stored counterpart are ignored, and on error the stored matches stay as they are.
     */
    public void GetUpdatedMatches(){
        final String REQUEST_TAG = "World Cup Matches";
        JsonArrayRequest movieReq = new JsonArrayRequest("https://www.sportsfeed.example/api/league/matches/933",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        HttpJsonHelper helper = new HttpJsonHelper();
                        Match[] items = helper.getMatchesFromJsonArray(response);
                        for(int i=0;i<items.length;i++){
                            // Every stored entry is compared, so if two stored matches share an
                            // id, both are replaced.
                            for(int j=0;j<mDbHelper.getMatchSize();j++){
                                if(mDbHelper.getMatch(j).getId().equals(items[i].getId()))
                                    mDbHelper.UpdateMatch(items[i],j);
                            }
                        }
                      Log.d("Edge","Edge Screen match list updated.");
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        AppController.getInstance().addToRequestQueue(movieReq,
                REQUEST_TAG);
    }

    //  receiver for the clock tick that reloads the data and refreshes the edge screen list
    BroadcastReceiver mClockReceiver = new BroadcastReceiver() {
        /**
         * Receives broadcasting
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                getData();
                SlookCocktailManager cocktailBarManager = SlookCocktailManager.getInstance(mContext);
                Log.d("reciever", "receiver called........");
                // Collects every panel instance bound to CocktailFeedsProvider so each one is
                // refreshed.
                int[] cocktailIds = cocktailBarManager.getCocktailIds(new ComponentName(context, CocktailFeedsProvider.class));

                for (int i = 0 ; i < cocktailIds.length ; i++) {

                    // The notification is sent right after getData returns, before either download
                    // has finished, so rows rebuilt now come from the stored items getData just
                    // loaded.
                    cocktailBarManager.notifyCocktailViewDataChanged(cocktailIds[i], R.id.widgetlist);

                }
            }
        }

    };
    /**
     * doInBackground fetches on a worker thread, and onPostExecute writes into DBHelper back on
     * the main thread.
     */
    private class MainNewsItemDownloaderTask extends AsyncTask<String, Void, JSONArray> {

        private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

        @Override
        protected JSONArray doInBackground(String... params) {
            JSONArray newsArray = httpJsonHelper.getJSONArrayAt(params[0]);
            return newsArray;
        }

        @Override
        protected void onPostExecute(JSONArray result) {

            // A null result leaves the stored news from getData untouched.
            if ( result == null)
                return;

            NewsDailyItem items [] = new NewsDailyItem[result.length()];
            for(int i=0; i<result.length(); i++) {
                JSONObject aJSONObject_in_JSONArray;

                try {
                    aJSONObject_in_JSONArray = result.getJSONObject(i);
                    // All five keys must be present, or getString throws and the entry is skipped.
                    // With 3 stored items and 5 received, indices 0 to 2 are replaced and 3 and 4
                    // are appended.
                    items[i] = new NewsDailyItem(aJSONObject_in_JSONArray.getString("id"),aJSONObject_in_JSONArray.getString("title"),aJSONObject_in_JSONArray.getString("created_at"),aJSONObject_in_JSONArray.getString("thumbnail"),
                            aJSONObject_in_JSONArray.getString("picture"));
                    // Replacement is positional and entries past the stored list are added; a
                    // malformed entry is skipped while later entries still apply.
                    if(i<mDbHelper.getNewsSize())
                        mDbHelper.UpdateNews(items[i],i);
                    else
                        mDbHelper.addNews(items[i]);

                } catch (JSONException e) {
                    Log.d("JSONException - Extension - NewsItemDownloaderTask", e.toString());
                }
            }
            Log.d(TAG, "got the latest news");

        }
    }
}
