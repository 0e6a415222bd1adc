package com.norvilor.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.fragment.UscoreTimelineMatchFragment;
import com.norvilor.model.UscorePlayer;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;

/**
 * Posts one YouScore match event. When the server accepts it the timeline is refreshed, and after
 * a try the conversion dialog for the same team opens.
 */
public class UscorePostEvent {

    private Context mCtx;
    private String url;
    private boolean istry;
    private UscoreTimelineMatchFragment fragment;
    private String teamId;
    private String matchid;
    private UscorePlayer squad[];
    private String token;
    private String teamName;
    private Activity activity;
    private int time;
    private int xpoint;
    private int ypoint;

    public UscorePostEvent(Context m, String url, boolean istry) {
        mCtx = m;
        this.url = url;
        this.istry = istry;
    }

    public void postEvent() {

        PostWithVolley http = new PostWithVolley();
        VolleyPostResponseListener listener = new VolleyPostResponseListener() {

            public void requestCompleted(String response) {

                try {
                    JSONObject resultObject = new JSONObject(new JSONTokener(response));

                    if (resultObject.getBoolean("result")) {
                        if (fragment != null) {
                            fragment.updateScoresFromHelper();
                        }
                        // the match context is set only for tries
                        if (istry && activity != null) {
                            UscoreEventsHelper conversion = new UscoreEventsHelper(mCtx, activity);
                            conversion.setFragment(fragment);
                            conversion.setforCon();
                            conversion.ScoreEvent(squad, teamName, matchid, token, teamId, time, xpoint, ypoint);
                        }
                    } else {
                        Toast.makeText(mCtx, "Adding event failed, please try again", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Log.d("JSONException", "Posting uscore event" + e.toString());
                }
            }

            public void requestEndedWithError(VolleyError error) {
                Toast.makeText(mCtx, "Adding event failed, please try again", Toast.LENGTH_SHORT).show();
            }
        };

        http.SendPost(mCtx, url, new HashMap<String, String>(), listener);
    }

    public void setFragment(UscoreTimelineMatchFragment fragment) {
        this.fragment = fragment;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setMatchid(String matchid) {
        this.matchid = matchid;
    }

    public void setSquad(UscorePlayer[] squad) {
        this.squad = squad;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setXpoint(int xpoint) {
        this.xpoint = xpoint;
    }

    public void setYpoint(int ypoint) {
        this.ypoint = ypoint;
    }
}
