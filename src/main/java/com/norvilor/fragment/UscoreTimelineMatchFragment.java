/*
 * Shows a match timeline as a vertical list of event rows, and lets the match owner add or delete
 * events and change the match status while a minute clock runs. Match state lives in
 * UscoreMatchTabActivity. This fragment copies squads, team ids, scores, status and the event
 * array from it, and after each successful server post asks it to refetch. Updates come back
 * through the URUMatchDataObserver update callback: the first runs setupTask to pull data and
 * render, and later ones rebuild the rows and refresh details. Status is kept as a numeric string
 * that most status-dependent steps parse, so it must hold an integer. A background thread advances
 * currentTime and seconds and posts the clock text through handler while timerRunning is true.
 */
package com.norvilor.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvilor.R;
import com.norvilor.activity.UscoreMatchTabActivity;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.data.URUMatchDataObserver;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.helper.UscoreEventsHelper;
import com.norvilor.helper.UscoreNameSplit;
import com.norvilor.model.UscorePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UscoreTimelineMatchFragment extends Fragment implements Observer {

    /**
     * Application context taken in onCreate; used for resources, inflation, toasts and requests.
     */
    private Context mCtx;
    /**
     * Root view, inflated once; onCreateView returns this same view on later calls instead of
     * inflating again.
     */
    private View mView;
    private RelativeLayout progressRel;
    private FloatingActionButton fab;
    /**
     * Container the event rows are appended to; loadEvents empties it before each rebuild.
     */
    private LinearLayout scrollViewLinLayout;
    /**
     * Label of the event row loadEvents is building; it is copied into a final local before a
     * listener captures it, because the next iteration overwrites the field.
     */
    private String event_type_str;
    /**
     * Padded minute text of the row being built, copied into a final local for the long-press
     * listener for the same reason.
     */
    private String event_min;
    /**
     * Match id from the fragment arguments, placed in the status-change and event-delete URLs and
     * passed to the event helper.
     */
    private String id;
    /**
     * Match minute shown on the clock; the timer thread adds one every sixty ticks and stops at
     * 80. It is also passed to the helper as the minute of a new event.
     */
    private int currentTime;
    private String team1FullScore;
    private String team2FullScore;
    private TextView timetv;
    /**
     * Seconds within the current minute, 0 to 59, advanced by the timer thread and reset to 0 on
     * each minute rollover.
     */
    private int seconds;
    /**
     * Created in onCreate on the main thread, so runnables posted to it from the timer thread run
     * where widgets may be changed.
     */
    private Handler handler;
    /**
     * Shared between the UI thread and the timer thread; setting it false ends the timer loop
     * after its current one-second sleep.
     */
    private boolean timerRunning;
    /**
     * Option picked in the status dialog, 1 to 4, or 0 when none is picked; reset each time the
     * dialog opens.
     */
    private int selectedStatus;
    /**
     * Set after the server accepts a status change; the next updateMatchDetails call then reloads
     * currentTime from the server progress and clears it again.
     */
    private boolean statusChanged;
    /**
     * True until the first observer update, which runs the full setup instead of a reload.
     */
    private boolean firstLoad;
    private RelativeLayout statusRel;
    private Button statusBtn;
    private TextView homeTxt, awayTxt;
    private RelativeLayout con_event, try_event, mis_con_event,
            pen_event, pen_mis_event, drop_event, yel_card_event, red_card_event, sub_event;
    private UscoreTimelineMatchFragment timeLineFrag;
    private UscoreEventsHelper eventhelper;
    /**
     * Which team the add-event dialog targets; kept across dialog openings, starting with the home
     * team.
     */
    private boolean isHome;
    /**
     * Comment count string of the row being built; loadEvents also has a local ImageView called
     * comment, so it reaches this field as this.comment.
     */
    private String comment;
    /**
     * Players of team1, searched by position id to name the players on left-hand rows.
     */
    private UscorePlayer[] squad1;
    /**
     * Players of team2, searched the same way for right-hand rows.
     */
    private UscorePlayer[] squad2;
    /**
     * Whether this user may edit the match; it decides whether the status row and add button are
     * shown and whether tapping a row reveals its delete icon.
     */
    private boolean owner;
    /**
     * Player names for the row being built; reset to "N/A" for each event, so a position id with
     * no squad match shows that text.
     */
    private String player_name1, player_name2;
    /**
     * Match status as a numeric string taken from the activity or the server; matchStatusSelected
     * overwrites it with the new code before the server replies.
     */
    private String status;
    /**
     * True from onCreate until the first time matchStatusSelected produces status 4; that first
     * time no share prompt appears.
     */
    private boolean initLoad;
    private String team1name;
    private String team2name;
    /**
     * Result flag of the last delete request.
     */
    private boolean eventDelete;
    private String team1id, team2id;
    private UscoreMatchTabActivity matchTabsAct;
    /**
     * Device identifier from OpenUDID_manager, appended as the token query parameter to each
     * request and passed to the event helper.
     */
    private String token;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mCtx = getActivity().getApplicationContext();
        // Expects the fragment arguments to hold the match id under the key "id".
        id = bundle.getString("id");
        handler = new Handler();
        currentTime = 0;
        seconds = 0;
        timerRunning = false;
        statusChanged = false;
        firstLoad = true;
        initLoad = true;
        token = OpenUDID_manager.getOpenUDID();
        eventhelper = new UscoreEventsHelper(mCtx, getActivity());
        // The helper receives this reference through setFragment after each event; inside the
        // anonymous listeners "this" would mean the listener, so the field is used there.
        timeLineFrag = this;
        isHome = true;
    }

    public void startFromActivity() {

        new setupTask().execute();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Tracks the tab under a fixed prefix joined to the activity's base string.
        matchTabsAct = (UscoreMatchTabActivity) getActivity();
        matchTabsAct.trackTab("YouScore Timeline/"+matchTabsAct.getBaseTrackStr());
        // Registering here and unregistering in onStop limits update callbacks to the period
        // between these two lifecycle steps.
        URUMatchDataObserver.getInstance().addObserver(this);


    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates only on the first call; the widget fields set below then keep pointing at the
        // same views for the fragment's life.
        if (mView == null) {

            mView = inflater.inflate(R.layout.uscore_timeline_fragment, container, false);
            progressRel = (RelativeLayout) mView.findViewById(R.id.timeline_progress_relative_us);
            scrollViewLinLayout = (LinearLayout) mView.findViewById(R.id.timeline_scrollview_linlayout_us);
            statusRel = (RelativeLayout) mView.findViewById(R.id.UscoreStatusRel);
            timetv = (TextView) mView.findViewById(R.id.timertv);
            fab = (FloatingActionButton) mView.findViewById(R.id.fab_uScore_timeLine);
            statusBtn = (Button) mView.findViewById(R.id.UscoreStatusButton);


            // Status row and add button stay hidden until getDataFromParentActivity learns that
            // the user owns the match.
            statusRel.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            fab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View arg0) {

                    addEventsPopup();
                }
            });

            statusBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    showChangeStatusPopup();
                }
            });
            // setBackground exists from API 16; older releases use setBackgroundDrawable with the
            // same drawable.
            if (android.os.Build.VERSION.SDK_INT < 16) {
                ScrollView sv = (ScrollView) mView.findViewById(R.id.timeline_scrollview_us);
                sv.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.timelinebgnew));
            } else {
                ScrollView sv = (ScrollView) mView.findViewById(R.id.timeline_scrollview_us);
                sv.setBackground(mCtx.getResources().getDrawable(R.drawable.timelinebgnew));

            }
        }
        return mView;
    }

    /**
     * Pins the clock for the two stopped statuses: 5 shows 40 : 00 and 4 shows 80 : 00, and both
     * clear timerRunning. Other statuses leave the clock as it is. status must parse as an
     * integer.
     */
    private void resetTime() {

        switch (Integer.parseInt(status)) {
            case 5:
                timerRunning = false;
                timetv.setText("40 : 00");
                break;

            case 4:
                timerRunning = false;
                timetv.setText("80 : 00");
                break;
        }

    }

    /**
     * Maps a dialog option to a status code and applies it: option 1 gives 2 and starts the timer,
     * 2 gives 5 and stops it at 40 : 00, 3 gives 3 and starts it, and 4 gives 4 and stops it at 80
     * : 00. Option 0 does nothing. For example, picking the third option with the clock stopped
     * starts the thread and posts status "3".
     */
    private void matchStatusSelected(int s) {

        int mstatus = 0;

        switch (s) {
            case 0:
                mstatus = 0;
                break;

            case 1:
                // The guard stops a second timer thread from starting while one runs; two threads
                // would each advance the clock every second.
                if (timerRunning == false) {
                    StartTimer();
                }
                mstatus = 2;
                break;

            case 2:
                mstatus = 5;
                timerRunning = false;
                timetv.setText("40 : 00");
                break;

            case 3:
                mstatus = 3;
                if (timerRunning == false) {
                    StartTimer();
                }
                break;
            case 4:
                mstatus = 4;
                timerRunning = false;
                timetv.setText("80 : 00");

                break;
        }

        // Only a real choice is posted. The status field changes before the reply arrives, so
        // setStatusButton after a successful post shows the new label; the preference helper also
        // records editUscore(true).
        if (mstatus != 0) {
            status = Integer.toString(mstatus);
            changeStatusPostToServer(status);
            PreferenceHelper helper = new PreferenceHelper(mCtx);
            helper.editUscore(true);
        }
        // Full time offers to share the score, except on the first full-time choice after
        // onCreate, when initLoad is only cleared.
        if (mstatus == 4) {

            if (initLoad == true) {
                initLoad = false;
            } else {
                FulltimeShare();
            }

        }
    }

    /**
     * Status dialog with four exclusive options. Each tap paints the tapped option dark with white
     * text, paints the other three white with dark text, and stores the option number in
     * selectedStatus.
     */
    private void showChangeStatusPopup() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.status_layout);

        Button close = (Button) dialog.findViewById(R.id.status_close_button);
        Button change = (Button) dialog.findViewById(R.id.statusChangeButton);
        final TextView status1 = (TextView) dialog.findViewById(R.id.status_button_1);
        final TextView status2 = (TextView) dialog.findViewById(R.id.status_button_2);
        final TextView status3 = (TextView) dialog.findViewById(R.id.status_button_3);
        final TextView status4 = (TextView) dialog.findViewById(R.id.status_button_4);

        // Reset so that Change does nothing until an option is tapped in this dialog.
        selectedStatus = 0;

        status1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                status1.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                status1.setBackgroundColor(mCtx.getResources().getColor(R.color.sysDkGray));
                status2.setTextColor(mCtx.getResources().getColor(R.color.sysDkGray));
                status3.setTextColor(mCtx.getResources().getColor(R.color.sysDkGray));
                status4.setTextColor(mCtx.getResources().getColor(R.color.sysDkGray));
                status2.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                status3.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                status4.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                selectedStatus = 1;

            }
        });
        status2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                status2.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                status2.setBackgroundColor(mCtx.getResources().getColor(R.color.sysDkGray));
                status1.setTextColor(mCtx.getResources().getColor(R.color.sysDkGray));
                status3.setTextColor(mCtx.getResources().getColor(R.color.sysDkGray));
                status4.setTextColor(mCtx.getResources().getColor(R.color.sysDkGray));
                status1.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                status3.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                status4.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));

                selectedStatus = 2;

            }
        });
        status3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                status3.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                status3.setBackgroundColor(mCtx.getResources().getColor(R.color.sysDkGray));
                status2.setTextColor(mCtx.getResources().getColor(R.color.sysDkGray));
                status1.setTextColor(mCtx.getResources().getColor(R.color.sysDkGray));
                status4.setTextColor(mCtx.getResources().getColor(R.color.sysDkGray));
                status2.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                status1.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                status4.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                selectedStatus = 3;

            }
        });
        status4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                status4.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                status4.setBackgroundColor(mCtx.getResources().getColor(R.color.sysDkGray));
                status2.setTextColor(mCtx.getResources().getColor(R.color.sysDkGray));
                status3.setTextColor(mCtx.getResources().getColor(R.color.sysDkGray));
                status1.setTextColor(mCtx.getResources().getColor(R.color.sysDkGray));
                status2.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                status3.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                status1.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                selectedStatus = 4;

            }
        });

        // With no option picked, Change leaves the dialog open; otherwise it applies the choice
        // and closes the dialog.
        change.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedStatus != 0) {
                    matchStatusSelected(selectedStatus);
                    dialog.dismiss();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Builds the add-event dialog. The two team tabs pick the side. Each event row closes the
     * dialog, puts the helper in its input mode, sets the helper's event type from the label
     * lookup, and calls the helper with that side's squad, short name and team id plus the match
     * id, token and current clock minute.
     */
    private void addEventsPopup() {

        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);

        dialog.setContentView(R.layout.add_event_score);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Button close = (Button) dialog.findViewById(R.id.event_close_btn);

        homeTxt = (TextView) dialog.findViewById(R.id.uscore_home_name);
        awayTxt = (TextView) dialog.findViewById(R.id.uscore_away_name);

        try_event = (RelativeLayout) dialog.findViewById(R.id.try_event_rel);
        con_event = (RelativeLayout) dialog.findViewById(R.id.con_event_rel);
        mis_con_event = (RelativeLayout) dialog.findViewById(R.id.con_mis_event_rel);
        pen_event = (RelativeLayout) dialog.findViewById(R.id.pen_event_rel);
        pen_mis_event = (RelativeLayout) dialog.findViewById(R.id.pen_miss_event_rel);
        drop_event = (RelativeLayout) dialog.findViewById(R.id.drop_goal_event_rel);
        yel_card_event = (RelativeLayout) dialog.findViewById(R.id.yel_event_rel);
        red_card_event = (RelativeLayout) dialog.findViewById(R.id.red_event_rel);
        sub_event = (RelativeLayout) dialog.findViewById(R.id.sub_event_rel);


        // Short team names are the first element UscoreNameSplit returns for each full name.
        final UscoreNameSplit homeSplit = new UscoreNameSplit(team1name);
        final UscoreNameSplit awaySplit = new UscoreNameSplit(team2name);
        final String[] nme1 = homeSplit.GetUscoreNameSplit();
        final String[] nme2 = awaySplit.GetUscoreNameSplit();
        final String name1 = nme1[0];
        final String name2 = nme2[0];


        homeTxt.setText(name1);
        awayTxt.setText(name2);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Highlights the side chosen last time, because isHome survives between dialogs.
        if (isHome) {

            homeTxt.setBackgroundResource(R.drawable.score_selected);
            homeTxt.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
            awayTxt.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
            awayTxt.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));

        } else {
            homeTxt.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
            homeTxt.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
            awayTxt.setBackgroundResource(R.drawable.score_selected);
            awayTxt.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));

        }

        // Picking a side only flips isHome and the highlight; nothing is sent until an event row
        // is tapped.
        homeTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isHome = true;
                homeTxt.setBackgroundResource(R.drawable.score_selected);
                homeTxt.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                awayTxt.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                awayTxt.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));

            }
        });
        awayTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isHome = false;
                homeTxt.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                homeTxt.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                awayTxt.setBackgroundResource(R.drawable.score_selected);
                awayTxt.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
            }
        });
        try_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                eventhelper.setforTry();
                // The event type handed to the helper is the position of this label in the
                // uscore_event_types array.
                int type = getUscoreEventTypeStr("Try");
                eventhelper.event = type;
                // isHome selects both the squad and the team id, which decides which side the
                // event is recorded for.
                if (isHome) {

                    eventhelper.ScoreEvent(squad1, name1, id, token, team1id, currentTime, 0, 0);


                    // Hands this fragment to the helper after the scoring call is made.
                    eventhelper.setFragment(timeLineFrag);


                } else {
                    eventhelper.ScoreEvent(squad2, name2, id, token, team2id, currentTime, 0, 0);
                    eventhelper.setFragment(timeLineFrag);

                }

            }


        });

        con_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Conversion and missed conversion both use the setforCon mode and differ only in
                // the event type label.
                eventhelper.setforCon();
                int type = getUscoreEventTypeStr("Conversion");
                eventhelper.event = type;


                if (isHome) {

                    eventhelper.ScoreEvent(squad1, name1, id, token, team1id, currentTime, 0, 0);


                    eventhelper.setFragment(timeLineFrag);


                } else {
                    eventhelper.ScoreEvent(squad2, name2, id, token, team2id, currentTime, 0, 0);


                    eventhelper.setFragment(timeLineFrag);

                }

            }
        });

        mis_con_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                eventhelper.setforCon();
                int type = getUscoreEventTypeStr("Missed Conversion");
                eventhelper.event = type;


                if (isHome) {

                    eventhelper.ScoreEvent(squad1, name1, id, token, team1id, currentTime, 0, 0);


                    eventhelper.setFragment(timeLineFrag);


                } else {
                    eventhelper.ScoreEvent(squad2, name2, id, token, team2id, currentTime, 0, 0);


                    eventhelper.setFragment(timeLineFrag);

                }

            }
        });

        pen_event.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Penalty, missed penalty and drop goal share the setforKick mode and differ only
                // in event type.
                eventhelper.setforKick();
                int type = getUscoreEventTypeStr("Penalty");
                eventhelper.event = type;


                if (isHome) {

                    eventhelper.ScoreEvent(squad1, name1, id, token, team1id, currentTime, 0, 0);


                    eventhelper.setFragment(timeLineFrag);


                } else {
                    eventhelper.ScoreEvent(squad2, name2, id, token, team2id, currentTime, 0, 0);


                    eventhelper.setFragment(timeLineFrag);

                }

            }
        });

        pen_mis_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                eventhelper.setforKick();

                int type = getUscoreEventTypeStr("Missed Penalty");
                eventhelper.event = type;
                if (isHome) {

                    eventhelper.ScoreEvent(squad1, name1, id, token, team1id, currentTime, 0, 0);


                    eventhelper.setFragment(timeLineFrag);


                } else {
                    eventhelper.ScoreEvent(squad2, name2, id, token, team2id, currentTime, 0, 0);


                    eventhelper.setFragment(timeLineFrag);

                }

            }
        });

        drop_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                eventhelper.setforKick();

                int type = getUscoreEventTypeStr("Drop Goal");
                eventhelper.event = type;
                if (isHome) {

                    eventhelper.ScoreEvent(squad1, name1, id, token, team1id, currentTime, 0, 0);


                    eventhelper.setFragment(timeLineFrag);


                } else {
                    eventhelper.ScoreEvent(squad2, name2, id, token, team2id, currentTime, 0, 0);


                    eventhelper.setFragment(timeLineFrag);

                }

            }
        });


        yel_card_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both card rows use the setforCard mode.
                eventhelper.setforCard();

                int type = getUscoreEventTypeStr("Yellow Card");
                eventhelper.event = type;
                if (isHome) {

                    eventhelper.ScoreEvent(squad1, name1, id, token, team1id, currentTime, 0, 0);


                    eventhelper.setFragment(timeLineFrag);


                } else {
                    eventhelper.ScoreEvent(squad2, name2, id, token, team2id, currentTime, 0, 0);


                    eventhelper.setFragment(timeLineFrag);

                }

            }
        });

        red_card_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                eventhelper.setforCard();

                int type = getUscoreEventTypeStr("Red Card");
                eventhelper.event = type;
                if (isHome) {

                    eventhelper.ScoreEvent(squad1, name1, id, token, team1id, currentTime, 0, 0);


                    eventhelper.setFragment(timeLineFrag);


                } else {
                    eventhelper.ScoreEvent(squad2, name2, id, token, team2id, currentTime, 0, 0);


                    eventhelper.setFragment(timeLineFrag);

                }

            }
        });

        // Substitution skips the setfor step and calls ScoreEventSub, which takes no trailing zero
        // arguments.
        sub_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int type = getUscoreEventTypeStr("Substitution");
                eventhelper.event = type;
                if (isHome) {

                    eventhelper.ScoreEventSub(squad1, name1, id, token, team1id, currentTime);

                    eventhelper.setFragment(timeLineFrag);


                } else {
                    eventhelper.ScoreEventSub(squad2, name2, id, token, team2id, currentTime);
                    eventhelper.setFragment(timeLineFrag);

                }

            }
        });

    }

    /**
     * Returns the index of the last entry in uscore_event_types equal to the given label; a label
     * not in the array yields 0. For example, if the label sits at position 3, the loop sets index
     * to 3 and that is returned.
     */
    private int getUscoreEventTypeStr(String evnet_type_key) {
        int index = 0;
        final String[] uscore_event_types = mCtx.getResources().getStringArray(
                R.array.uscore_event_types);
        for (int i = 0; i < uscore_event_types.length; i++) {
            if (uscore_event_types[i].equals(evnet_type_key)) {
                index = i;
            }
        }
        int eventValue = index;
        return eventValue;
    }

    /**
     * Clearing the flag lets the timer thread leave its loop after its current sleep, so it stops
     * posting clock text for this view.
     */
    public void onDestroyView() {
        super.onDestroyView();
        timerRunning = false;
    }

    /**
     * Starts a new background thread on each call, so callers check timerRunning first. Each pass
     * sleeps one second, then advances seconds, rolling 59 over to 0 and adding a minute, so 12 :
     * 59 becomes 13 : 00. The loop ends when timerRunning clears or currentTime reaches 80.
     */
    public void StartTimer() {
        timerRunning = true;
        Thread background = new Thread(new Runnable() {
            public void run() {
                while (timerRunning && currentTime != 80) {
                    try {
                        Thread.sleep(1000);
                        if (seconds < 59) {
                            seconds = seconds + 1;
                        } else {
                            seconds = 0;
                            currentTime = currentTime + 1;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // View changes are posted through handler to the main thread, because widgets
                    // may only be touched there.
                    handler.post(new Runnable() {
                        public void run() {

                            // setStatusButton labels status 2 "1ST Half". Reaching minute 40 in
                            // that status clears timerRunning, and the check below then skips
                            // writing that tick's text.
                            if (currentTime == 40) {

                                if (status.equals("2")) {
                                    timerRunning = false;
                                }

                            }
                            if (timerRunning) {
                                // Seconds under ten get a leading zero, so 7 minutes 5 seconds
                                // shows 7 : 05.
                                if (seconds < 10) {
                                    timetv.setText(currentTime + " : 0" + seconds);
                                } else {
                                    timetv.setText(currentTime + " : " + seconds);
                                }
                            }
                        }
                    });
                }
            }

        });

        // Start Thread
        background.start();
    }

    /**
     * Opens a chooser for a plain-text send whose body is the event line, a newline, then the
     * given text.
     */
    private void share(String event_type, String text) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, "NorviLor");
        String sText = event_type + "\n" + text;
        i.putExtra(Intent.EXTRA_TEXT, sText);

        startActivity(Intent.createChooser(i, null));

    }

    // Reads status and scores from the parent activity's match detail
    public void updateMatchDetails() {
        // Returns early when the fragment has no activity or the activity has no match detail yet.
        if (getActivity() == null) return;
        JSONObject resultDetailObject = ((UscoreMatchTabActivity) getActivity()).getMatchDetail();
        if (resultDetailObject == null) return;

        try {
            status = resultDetailObject.getString("status");
            team1FullScore = resultDetailObject.getString("team1_score");
            team2FullScore = resultDetailObject.getString("team2_score");


            // While status is 1, a non-zero score on either side makes the activity show its
            // scores; a 0-0 score leaves them as they are. Both score strings must parse as
            // integers.
            if (status.equals("1")) {

                int s1 = Integer.parseInt(team1FullScore);
                int s2 = Integer.parseInt(team2FullScore);

                if (s1 != 0 || s2 != 0) {
                    ((UscoreMatchTabActivity) getActivity()).showScores();
                }
            }

            // The clock minute is reloaded only after a server-accepted status change. For status
            // 3 it is offset by 40, so progress 3 becomes minute 43.
            if (statusChanged) {

                currentTime = resultDetailObject.getInt("progress");

                if (status.equals("3")) {
                    currentTime = currentTime + 40;
                }

                statusChanged = false;

            }
        } catch (JSONException e) {

            // A missing key is only logged; fields read before the missing key keep their new
            // values.
            Log.d("TimelineMatchFragment", e.toString());

        }
    }

    private void changeStatusPostToServer(String sid) {
        // Post the new match status to the server //

        PostWithVolley http = new PostWithVolley();
        // On a true result, flags the status change, asks the activity to refetch and relabels the
        // button. A false result or an unreadable reply only logs or does nothing, and network
        // errors are ignored.
        VolleyPostResponseListener listener = new VolleyPostResponseListener() {

            public void requestCompleted(String response) {

                try {
                    JSONTokener tokener = new JSONTokener(response);
                    JSONObject resultObject = new JSONObject(tokener);
                    boolean success = resultObject.getBoolean("result");

                    if (success) {
                        Log.d("Update uscore match", "updated!");
                        // Set before the refetch request, so the next updateMatchDetails call
                        // reloads the clock minute.
                        statusChanged = true;
                        updatematchDetailsFromActivity();
                        setStatusButton();
                    }

                } catch (Exception e) {

                    Log.d("JSONException", "Posting update match status" + e.toString());
                }
            }

            public void requestEndedWithError(VolleyError error) {
            }
        };
        // Match id, status code and token go in the query string; the parameter map stays empty.
        String url = "https://www.norvilor.com/api/match/status-change/" + id + "?status_id=" + sid + "&token=" + token;
        HashMap<String, String> params = new HashMap<String, String>();

        http.SendPost(mCtx, url, params, listener);
    }

    // Get fresh data from parent activity //
    public void getDataFromParentActivity() {

        // Copies the activity's match state, including the clock minute, then shows controls
        // according to ownership and renders the events. The fragment must be attached to a
        // UscoreMatchTabActivity.
        squad1 = ((UscoreMatchTabActivity) getActivity()).getSquad1();
        squad2 = ((UscoreMatchTabActivity) getActivity()).getSquad2();
        team1name = ((UscoreMatchTabActivity) getActivity()).getTeam1_name();
        team2name = ((UscoreMatchTabActivity) getActivity()).getTeam2_name();
        team1id = ((UscoreMatchTabActivity) getActivity()).team1_id;
        team2id = ((UscoreMatchTabActivity) getActivity()).team2_id;
        team1FullScore = Integer.toString(((UscoreMatchTabActivity) getActivity()).team1_score);
        team2FullScore = Integer.toString(((UscoreMatchTabActivity) getActivity()).team2_score);
        status = ((UscoreMatchTabActivity) getActivity()).status;
        owner = ((UscoreMatchTabActivity) getActivity()).isOwner();
        currentTime = ((UscoreMatchTabActivity) getActivity()).getCurrentTime();


        // The label comes from the copied status, and resetTime inside setStatusButton pins the
        // clock for statuses 4 and 5.
        setStatusButton();

        if (owner) {
            statusRel.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);

            // For status 2 or 3 the clock resumes from the copied minute, with seconds as held,
            // unless it is already running.
            if (Integer.parseInt(status) == 2 || Integer.parseInt(status) == 3) {
                if (timerRunning != true) {
                    StartTimer();
                }
            }
        } else {
            // Non-owners lose the status row; the add button keeps whatever visibility it already
            // had.
            statusRel.setVisibility(View.GONE);
        }

        loadEvents();
    }

    // Refresh whether this user owns the match //
    public void notifyownerstatus() {
        // Re-reads ownership only; control visibility is not changed here.
        owner = ((UscoreMatchTabActivity) getActivity()).isOwner();
    }

    public void updateScoresFromHelper() {

        // Asks the activity to refetch match data from the server.
        updatematchDetailsFromActivity();

    }

    /**
     * Sends the delete URL as a POST with no body parameters. On a true result it asks the
     * activity to refetch, on false it shows a toast, and an unreadable reply or a network error
     * passes with no message.
     */
    private void HttpDeleteEvent(String url) {

        PostWithVolley http = new PostWithVolley();
        VolleyPostResponseListener listener = new VolleyPostResponseListener() {

            public void requestCompleted(String response) {

                try {
                    JSONTokener tokener = new JSONTokener(response);
                    JSONObject resultObject = new JSONObject(tokener);

                    eventDelete = resultObject.getBoolean("result");

                    if (eventDelete == true) {
                        updatematchDetailsFromActivity();
                    } else {
                        Toast.makeText(mCtx, "Deleting event failed, please try Again", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {

                }
            }

            public void requestEndedWithError(VolleyError error) {
            }
        };

        HashMap<String, String> params = new HashMap<String, String>();
        http.SendPost(mCtx, url, params, listener);


    }

    // Update match details //
    private void updatematchDetailsFromActivity() {
        ((UscoreMatchTabActivity) getActivity()).GetFreshDataFromServer();
    }

    /**
     * Same copy as getDataFromParentActivity, but it leaves currentTime, control visibility and
     * the event list untouched, then refreshes the status button.
     */
    public void ReloadMatchDetails() {

        squad1 = ((UscoreMatchTabActivity) getActivity()).getSquad1();
        squad2 = ((UscoreMatchTabActivity) getActivity()).getSquad2();
        team1name = ((UscoreMatchTabActivity) getActivity()).getTeam1_name();
        team2name = ((UscoreMatchTabActivity) getActivity()).getTeam2_name();
        team1id = ((UscoreMatchTabActivity) getActivity()).team1_id;
        team2id = ((UscoreMatchTabActivity) getActivity()).team2_id;
        team1FullScore = Integer.toString(((UscoreMatchTabActivity) getActivity()).team1_score);
        team2FullScore = Integer.toString(((UscoreMatchTabActivity) getActivity()).team2_score);
        status = ((UscoreMatchTabActivity) getActivity()).status;
        owner = ((UscoreMatchTabActivity) getActivity()).isOwner();

        setStatusButton();

    }

    /**
     * Sets the label and background for each status code from 1 to 5, gray only for 4; any other
     * code keeps the previous look. It ends with resetTime, so the stopped statuses also pin the
     * clock.
     */
    private void setStatusButton() {

        if (Integer.parseInt(status) == 1) {

            statusBtn.setBackgroundResource(R.drawable.button_red_back);
            statusBtn.setText("Kickoff Game");

        } else if (Integer.parseInt(status) == 2) {

            statusBtn.setText("1ST Half");
            statusBtn.setBackgroundResource(R.drawable.button_red_back);

        } else if (Integer.parseInt(status) == 3) {

            statusBtn.setText("2ND Half");
            statusBtn.setBackgroundResource(R.drawable.button_red_back);

        } else if (Integer.parseInt(status) == 4) {
            statusBtn.setBackgroundResource(R.drawable.button_gray_back);
            statusBtn.setText("Full Time");
        } else if (Integer.parseInt(status) == 5) {

            statusBtn.setText("Half Time");
            statusBtn.setBackgroundResource(R.drawable.button_red_back);

        }

        resetTime();
    }

    /**
     * Rebuilds every row from the activity's allEvents array. Rows whose team_id equals team1id
     * use the left layout and squad1; all others use the right layout and squad2. A JSONException
     * stops the rebuild part way, keeping the rows already added and leaving the progress overlay
     * as it was.
     */
    public void loadEvents() {

        try {

            scrollViewLinLayout.removeAllViews();
            // Leaves 100 pixels of padding below the last row.
            scrollViewLinLayout.setPadding(0, 0, 0, 100);
            JSONArray events = ((UscoreMatchTabActivity) getActivity()).allEvents;

            LayoutInflater inflater = (LayoutInflater) mCtx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout mLayout;

            // One row container per event, indexed like the array.
            RelativeLayout[] butn = new RelativeLayout[events.length()];
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            for (int i = 0; i < events.length(); i++) {

                JSONObject event_details = events.getJSONObject(i);


                // Reset for each event, so names from the previous row never carry over.
                player_name1 = "N/A";
                player_name2 = "N/A";
                String position_id1 = event_details.getString("position_id");
                // extra_position_id names the second player, shown only for types 8, 9 and 12.
                String position_id2 = event_details.getString("extra_position_id");
                comment = event_details.getString("comment_count");
                final String event_type_id = event_details.getString("event_type_id");
                event_type_str = getEventTypeStr(event_type_id);
                event_min = event_details.getString("minute");
                // Minute text is padded, so "5" becomes " 5'".
                event_min = getEventMinStr(event_min);
                event_details.getInt("x");
                event_details.getInt("y");
                // Null for ids with no icon; the icon slot is then given a null background.
                Drawable d = getEventIcon(event_type_id);


                mLayout = new LinearLayout(mCtx);
                mLayout.setLayoutParams(params);
                mLayout.setOrientation(LinearLayout.VERTICAL);
                View fr;
                // Team ids are compared as strings.
                if (event_details.getString("team_id").equals(team1id)) {

                    // The last squad member whose position id matches wins; with no match the name
                    // stays "N/A".
                    for (UscorePlayer rp : squad1) {
                        if (rp.getPosition_id().equals(position_id1)) {
                            player_name1 = rp.getName();
                        }

                    }
                    for (UscorePlayer rp : squad1) {
                        if (rp.getPosition_id().equals(position_id2)) {
                            player_name2 = rp.getName();
                        }
                    }

                    fr = inflater.inflate(R.layout.event_item_left_us, null);
                    ImageView icons = (ImageView) fr.findViewById(R.id.event_icons_left_us);
                    ImageView comment = (ImageView) fr.findViewById(R.id.comment_us);
                    final ImageView remove = (ImageView) fr.findViewById(R.id.left_remove_us);
                    comment.setVisibility(View.GONE);
                    // Brought to the front so the delete icon draws above the row once shown.
                    remove.bringToFront();
                    icons.setVisibility(View.GONE);
                    remove.setVisibility(View.GONE);

                    butn[i] = (RelativeLayout) fr.findViewById(R.id.event_button_left_us);

                    TextView event_score = (TextView) fr.findViewById(R.id.event_score_left_us);


                    int android_version = android.os.Build.VERSION.SDK_INT;

                    // The running score shows only for scoring types; otherwise the score view is
                    // INVISIBLE and still takes its space.
                    if (!isScoringEvent(event_details.getString("event_type_id"))) {
                        event_score.setVisibility(View.INVISIBLE);
                    } else {
                        event_score.setText(event_details.getString("running"));
                    }
                    TextView eventmin = (TextView) fr.findViewById(R.id.event_minute_left_us);
                    eventmin.setText(event_min);

                    TextView event_type = (TextView) fr.findViewById(R.id.event_type_left_us);

                    event_type.setText(event_type_str);

                    if (android_version < 16) {
                        fr.findViewById(R.id.match_event_icon_left_us).setBackgroundDrawable(d);
                    } else {
                        fr.findViewById(R.id.match_event_icon_left_us).setBackground(d);
                    }
                    // this.comment is the count field and the local comment is the icon; a count
                    // of "0" hides the icon, and any other value shows it with the count.
                    if (this.comment.equals("0")) {
                        comment.setVisibility(View.GONE);
                    } else {
                        comment.setVisibility(View.VISIBLE);
                        TextView count = (TextView) fr.findViewById(R.id.text_comment_us);
                        count.setText(this.comment);
                    }

                    // Types 8, 9 and 12, which use the sub icon, show both player names and blank
                    // the type label; types 11 and 15 show no player; other types show the first
                    // player.
                    if (event_type_id.equalsIgnoreCase("8") || event_type_id.equalsIgnoreCase("9") || event_type_id.equalsIgnoreCase("12")) {

                        icons.setVisibility(View.GONE);
                        TextView player = (TextView) fr.findViewById(R.id.event_players_left_us);
                        player.setText(player_name1);
                        TextView player2 = (TextView) fr.findViewById(R.id.event_player_left2_us);
                        player2.setText(player_name2);
                        TextView player3 = (TextView) fr.findViewById(R.id.event_type_left_us);
                        player3.setText("");


                    } else if (event_type_id.equalsIgnoreCase("11") || event_type_id.equalsIgnoreCase("15")) {

                        TextView player1 = (TextView) fr.findViewById(R.id.event_player_left_us);
                        player1.setText("");


                    } else {
                        TextView player1 = (TextView) fr.findViewById(R.id.event_player_left_us);
                        player1.setText(player_name1);

                    }
                    // The event id is captured for this row's delete URL.
                    final String eve_id = event_details.getString("id");
                    // For owners, tapping a row only reveals its delete icon; deleting needs a
                    // second tap on the icon.
                    butn[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (owner) {

                                remove.setVisibility(View.VISIBLE);

                            }

                        }
                    });
                    // Final copies of the row's values, because the fields are overwritten by the
                    // next event before any listener runs.
                    final String p1_name = player_name1;
                    final String p2_name = player_name2;
                    final String event_type_string = event_type_str;
                    final String e_min = event_min;
                    butn[i].setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Builds the share text from the type label, player, minute and the
                            // activity's message, with a format chosen by type. For type 2 and
                            // minute " 5'" it reads "Successful " plus the label, "- ", the
                            // player, "( 5'mins)" and the message.
                            String text = UscoreMatchTabActivity.text;
                            String event_details = event_type_string + "!" + p1_name + "(" + e_min + "mins)" + ((UscoreMatchTabActivity) getActivity()).message;

                            if (event_type_id.equalsIgnoreCase("12") || event_type_id.equalsIgnoreCase("8") || event_type_id.equalsIgnoreCase("9") || event_type_id.equalsIgnoreCase("12")) {
                                event_details = "SUB: " + p1_name + " for " + p2_name + "!(" + e_min + "mins)" + ((UscoreMatchTabActivity) getActivity()).message;
                            } else if (event_type_id.equalsIgnoreCase("11")) {
                                event_details = event_type_string + "!(" + e_min + "mins)" + ((UscoreMatchTabActivity) getActivity()).message;
                            } else if (event_type_id.equalsIgnoreCase("3") || event_type_id.equalsIgnoreCase("7")) {
                                event_details = event_type_string + " - " + p1_name + "(" + e_min + "mins)" + ((UscoreMatchTabActivity) getActivity()).message;
                            } else if (event_type_id.equalsIgnoreCase("2")) {
                                event_details = "Successful " + event_type_string + "- " + p1_name + "(" + e_min + "mins)" + ((UscoreMatchTabActivity) getActivity()).message;
                            }
                            share(event_details, text);
                            // Returning false leaves the long press unconsumed.
                            return false;
                        }
                    });

                    remove.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The delete URL carries the match id, the event id and the token.
                            String url = "https://www.norvilor.com/api/match/events2-delete/" + id + "?event_id=" + eve_id + "&token=" + token;
                            HttpDeleteEvent(url);


                        }
                    });
                } else {
                    // Mirror of the left-hand lookup, searching squad2 for both position ids.
                    for (UscorePlayer rp : squad2) {
                        if (rp.getPosition_id().equals(position_id1)) {
                            player_name1 = rp.getName();
                        }

                    }
                    for (UscorePlayer rp : squad2) {
                        if (rp.getPosition_id().equals(position_id2)) {
                            player_name2 = rp.getName();
                        }
                    }

                    // The right layout mirrors the left one with its own view ids.
                    fr = inflater.inflate(R.layout.event_item_right_us, null);

                    TextView event_score = (TextView) fr.findViewById(R.id.event_score_right_us);
                    ImageView icons = (ImageView) fr.findViewById(R.id.event_icons_right_us);
                    final ImageView remove = (ImageView) fr.findViewById(R.id.right_remove_us);
                    icons.setVisibility(View.GONE);
                    remove.setVisibility(View.GONE);
                    remove.bringToFront();

                    ImageView comment = (ImageView) fr.findViewById(R.id.comment_right_us);

                    butn[i] = (RelativeLayout) fr.findViewById(R.id.event_button_right_us);
                    int android_version = android.os.Build.VERSION.SDK_INT;

                    // Same scoring-type rule as the left rows: the score is hidden but keeps its
                    // space for other types.
                    if (!isScoringEvent(event_details.getString("event_type_id"))) {
                        event_score.setVisibility(View.INVISIBLE);
                    } else {
                        event_score.setText(event_details.getString("running"));
                    }
                    TextView eventmin = (TextView) fr.findViewById(R.id.event_minute_right_us);
                    eventmin.setText(event_min);
                    TextView event_type = (TextView) fr.findViewById(R.id.event_type_right_us);
                    event_type.setText(event_type_str);

                    if (android_version < 16) {
                        fr.findViewById(R.id.match_event_icon_right_us).setBackgroundDrawable(d);
                    } else {
                        fr.findViewById(R.id.match_event_icon_right_us).setBackground(d);
                    }
                    // The event id is captured for this row's delete URL.
                    final String eve_id = event_details.getString("id");
                    butn[i].setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (owner) {

                                remove.setVisibility(View.VISIBLE);

                            }

                        }
                    });
                    // Final copies of the row's values for the long-press share text, taken before
                    // the next iteration overwrites the fields.
                    final String p1_name = player_name1;
                    final String p2_name = player_name2;
                    final String event_type_string = event_type_str;
                    final String e_min = event_min;
                    butn[i].setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            String text = UscoreMatchTabActivity.text;
                            String event_details = event_type_string + "!" + p1_name + "(" + e_min + "mins)" + ((UscoreMatchTabActivity) getActivity()).message;

                            if (event_type_id.equalsIgnoreCase("12") || event_type_id.equalsIgnoreCase("8") || event_type_id.equalsIgnoreCase("9") || event_type_id.equalsIgnoreCase("12")) {
                                event_details = "SUB: " + p1_name + " for " + p2_name + "!(" + e_min + "mins)" + ((UscoreMatchTabActivity) getActivity()).message;
                            } else if (event_type_id.equalsIgnoreCase("11")) {
                                event_details = event_type_string + "!(" + e_min + "mins)" + ((UscoreMatchTabActivity) getActivity()).message;
                            } else if (event_type_id.equalsIgnoreCase("3") || event_type_id.equalsIgnoreCase("7")) {
                                event_details = event_type_string + " - " + p1_name + "(" + e_min + "mins)" + ((UscoreMatchTabActivity) getActivity()).message;
                            } else if (event_type_id.equalsIgnoreCase("2")) {
                                event_details = "Successful " + event_type_string + "- " + p1_name + "(" + e_min + "mins)" + ((UscoreMatchTabActivity) getActivity()).message;
                            }
                            share(event_details, text);
                            return false;
                        }
                    });


                    remove.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String url = "https://www.norvilor.com/api/match/events2-delete/" + id + "?event_id=" + eve_id + "&token=" + token;
                            HttpDeleteEvent(url);


                        }
                    });
                    // this.comment is the count field here too; "0" hides the comment icon.
                    if (this.comment.equals("0")) {
                        comment.setVisibility(View.GONE);
                    } else {
                        comment.setVisibility(View.VISIBLE);
                        TextView count = (TextView) fr.findViewById(R.id.text_comment_right_us);
                        count.setText(this.comment);
                    }
                    // Same per-type player layout as the left rows.
                    if (event_type_id.equalsIgnoreCase("8") || event_type_id.equalsIgnoreCase("9") || event_type_id.equalsIgnoreCase("12")) {

                        icons.setVisibility(View.GONE);
                        TextView player = (TextView) fr.findViewById(R.id.event_players_right_us);
                        player.setText(player_name1);
                        TextView player2 = (TextView) fr.findViewById(R.id.event_player_right2_us);
                        player2.setText(player_name2);
                        TextView player3 = (TextView) fr.findViewById(R.id.event_type_right_us);
                        player3.setText("");

                    } else if (event_type_id.equalsIgnoreCase("11") || event_type_id.equalsIgnoreCase("15")) {

                        TextView player1 = (TextView) fr.findViewById(R.id.event_player_right_us);
                        player1.setText("");

                    } else {
                        TextView player1 = (TextView) fr.findViewById(R.id.event_player_right_us);
                        player1.setText(player_name1);

                    }
                }

                // Each row is wrapped in its own full-width vertical LinearLayout.
                mLayout.addView(fr);
                scrollViewLinLayout.addView(mLayout);
            }

            // The loading overlay is hidden only after every row has been added.
            progressRel.setVisibility(View.GONE);
        } catch (JSONException e) {

            Log.d("JSONException-Timeline", e.toString());
        }
    }

    /**
     * Asks whether to share the final score; Share hands off to the activity's share method, and
     * Cancel only closes the dialog.
     */
    public void FulltimeShare() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Share ?");
        builder.setMessage("You've called Full Time on the match, would you like to share the final Score?");
        builder.setPositiveButton(mCtx.getResources().getString(R.string.share), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                ((UscoreMatchTabActivity) getActivity()).share();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(mCtx.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create();
        builder.show();
    }


    private String getEventTypeStr(String evnet_type_key) {
        // Read all possible Match event types
        final String[] event_types = mCtx.getResources().getStringArray(
                R.array.event_types);
        // The event type id indexes the event_types array directly, so it must parse as an integer
        // within the array's length.
        return event_types[Integer.parseInt(evnet_type_key)];
    }

    /**
     * Pads a minute of one character with a leading space and appends an apostrophe: "5" gives "
     * 5'" and "12" gives "12'". An empty string also gets the space, giving " '".
     */
    private String getEventMinStr(String min) {
        StringBuilder sb = new StringBuilder();
        if (min.trim().length() < 2) {

            sb.append(' ');
        }
        sb.append(min);
        sb.append('\'');

        return sb.toString();
    }

    /**
     * Maps event type ids to drawables; 11 and 15 share one, as do 8, 9 and 12. Unknown ids are
     * logged and return null.
     */
    private Drawable getEventIcon(String event_type) {
        Drawable drawable = null;

        if (event_type.equalsIgnoreCase("1")) {
            drawable = ContextCompat.getDrawable(mCtx, R.drawable.match_event_try);
        } else if (event_type.equalsIgnoreCase("11") || event_type.equalsIgnoreCase("15")) {
            drawable = ContextCompat.getDrawable(mCtx, R.drawable.match_event_penalty_try);
        } else if (event_type.equalsIgnoreCase("2")) {
            drawable = ContextCompat.getDrawable(mCtx, R.drawable.match_event_kick);
        } else if (event_type.equalsIgnoreCase("10")) {
            drawable = ContextCompat.getDrawable(mCtx, R.drawable.match_event_drop_goal);
        } else if (event_type.equalsIgnoreCase("6")) {
            drawable = ContextCompat.getDrawable(mCtx, R.drawable.match_event_conversion);
        } else if (event_type.equalsIgnoreCase("3")) {
            drawable = ContextCompat.getDrawable(mCtx, R.drawable.match_event_penalty_miss);
        } else if (event_type.equalsIgnoreCase("4")) {
            drawable = ContextCompat.getDrawable(mCtx, R.drawable.match_event_yellow);
        } else if (event_type.equalsIgnoreCase("5")) {
            drawable = ContextCompat.getDrawable(mCtx, R.drawable.match_event_red);
        } else if (event_type.equalsIgnoreCase("7")) {
            drawable = ContextCompat.getDrawable(mCtx, R.drawable.match_event_conversion_miss);
        } else if (event_type.equalsIgnoreCase("8") || event_type.equalsIgnoreCase("9") || event_type.equalsIgnoreCase("12")) {
            drawable = ContextCompat.getDrawable(mCtx, R.drawable.match_event_sub);
        } else {
            Log.d("########", "Couldn't find icon for event type " + event_type);
        }
        return drawable;
    }

    /**
     * True for ids 1, 2, 6, 10, 11 and 15; the id must parse as an integer, so "6" is scoring and
     * "4" is not.
     */
    private boolean isScoringEvent(String event_type) {
        ArrayList<Integer> types = new ArrayList<Integer>();
        types.add(Integer.parseInt("1")); // Try
        types.add(Integer.parseInt("2")); // Kick
        types.add(Integer.parseInt("6")); // Conversion
        types.add(Integer.parseInt("10")); // Drop goal
        types.add(Integer.parseInt("11"));
        types.add(Integer.parseInt("15"));
        return types.contains(Integer.parseInt(event_type));
    }


    public void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so no updates arrive while the fragment is
        // stopped.
        URUMatchDataObserver.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable arg0, Object arg1) {
        // The first notification runs the full setup through setupTask. Later ones rebuild the
        // rows from the values already held, then refresh squads, names, ids, scores, status and
        // the button.
        if (firstLoad) {
            startFromActivity();
            firstLoad = false;
        } else {
            loadEvents();
            ReloadMatchDetails();
        }

    }


    /**
     * The background step does nothing; onPostExecute then runs the setup on the UI thread.
     */
    private class setupTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            getDataFromParentActivity();

            // For statuses 2 and 3 the clock shows the copied minute and the held seconds, for
            // example 23 : 00 on a first load, since seconds start at 0. Other statuses go through
            // resetTime.
            switch (Integer.parseInt(status)) {
                case 2:
                case 3:
                    if (seconds < 10) {
                        timetv.setText(currentTime + " : 0" + seconds);
                    } else {
                        timetv.setText(currentTime + " : " + seconds);
                    }
                    break;

                default:
                    resetTime();
                    break;
            }

            // Hides the loading overlay; loadEvents may already have hidden it.
            progressRel.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

}
