/*
 * Shows the scoring dialogs for a match. ScoreEvent offers try, card, conversion or kick choices,
 * depending on which set-for method ran last. ScoreEventSub picks two squad positions for a
 * substitution. Tapping a choice stores an index from the event-type string array in event, and
 * tapping a player stores a 1-based row; the submit handler checks these, builds an add-event
 * request URL and hands it, with the fragment, to UscorePostEvent. The mode flags, event and
 * selectedPlayer are fields, so one helper keeps its state from one dialog to the next.
 */
package com.norvilor.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvilor.R;
import com.norvilor.adapter.UscorePlayerSquadAdapter;
import com.norvilor.fragment.UscoreTimelineMatchFragment;
import com.norvilor.model.UscorePlayer;

public class UscoreEventsHelper {

    private Activity activity;
    private Context mCtx;
    /**
     * Holds an index into R.array.uscore_event_types, or 20 when no event is chosen. It persists
     * between dialogs and is reset to 20 only after a successful ScoreEvent or ScoreEventSub submit
     * or when the ScoreEventSub dialog is closed.
     */
    public int event;
    /**
     * The 1-based row tapped in a dialog list, sent as position_id. Only a submit puts it back to
     * 100, so closing ScoreEvent keeps the previous pick.
     */
    private int selectedPlayer;
    /**
     * The 1-based row tapped in the first ScoreEventSub list, sent as extra_position_id; nothing
     * resets it, and it starts at 0 from the field default.
     */
    private int playerout;
    /**
     * ScoreEvent reads these mode flags to choose its labels and listeners, checking try, card,
     * conversion and kick in that order.
     */
    public boolean istry;
    public boolean iscard;
    public boolean iskick;
    public boolean isconversion;
    /**
     * Both adapters are rebuilt on each dialog call; their selectedPlayer holds the 0-based row to
     * highlight, one less than the value this class sends.
     */
    private UscorePlayerSquadAdapter playerTAdapter;
    private UscorePlayerSquadAdapter playerAdatper;
    /**
     * ScoreEvent copies its arguments into tName through y so that its submit listener, which
     * fires later, builds the request from the latest call.
     */
    private String tName;
    private String matchid;
    private String token;
    private String teamId;
    private int time;
    private UscorePlayer squad[];
    private int x;
    private int y;
    private UscoreTimelineMatchFragment fragment;

    public UscoreTimelineMatchFragment getFragment() {
        return fragment;
    }

    public void setFragment(UscoreTimelineMatchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Leaves mCtx and activity null and event and selectedPlayer at 0, so the dialog methods and
     * getUscoreEventTypeStr need the two-argument constructor.
     */
    public UscoreEventsHelper(){

    }
    public UscoreEventsHelper(Context m, Activity act)
    {
        mCtx = m;
        activity = act;
        // 20 means no event selected, 100 means no player selected
        event = 20;
        selectedPlayer = 100;
    }

    /**
     * Builds and shows the event dialog for one team. Submit requires a chosen player unless the
     * event index is 11 or 15.
     */
    public void ScoreEvent(final UscorePlayer squad[], String name, final String mid, final String tok, final String tid, final int minute, final int xPoint, final int yPoint)
    {
        this.matchid = mid;
        this.token = tok;
        this.teamId = tid;
        this.tName = name;
        this.squad = squad;
        this.time = minute;
        this.x =xPoint;
        this.y = yPoint;
        final Dialog dialog = new Dialog(activity,R.style.Theme_Dialog);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.uscore_event);
        // A fresh adapter means no row is highlighted, even when selectedPlayer still holds a pick
        // from an earlier dialog.
        playerAdatper = new UscorePlayerSquadAdapter(mCtx, squad,false, false);

        final TextView eventTry = (TextView) dialog.findViewById(R.id.event1);
        final TextView eventPtry = (TextView) dialog.findViewById(R.id.event2);
        final  TextView kick = (TextView) dialog.findViewById(R.id.event3);
        TextView select = (TextView) dialog.findViewById(R.id.uscore_select_event);
        Button close = (Button) dialog.findViewById(R.id.event_close_button);
        Button submit = (Button) dialog.findViewById(R.id.eventSubmitButton);
        kick.setVisibility(View.GONE);
        TextView title = (TextView) dialog.findViewById(R.id.uscore_event_title);
        final ListView mList =(ListView)dialog.findViewById(R.id.trylistPlayer);
        mList.setAdapter(playerAdatper);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the third row sends position_id 3 and highlights adapter row 2.
                selectedPlayer = position + 1;
                playerAdatper.selectedPlayer =position;
                playerAdatper.notifyDataSetChanged();

            }
        });

        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only dismisses: event and selectedPlayer keep their values, so on reopening, a
                // bare submit can pass the checks with the old choice.
                dialog.dismiss();
            }
        });

        // The two labels switch between Try, Penalty Try and Penalty Try TH, and the list's
        // visibility is part of that state: the list is shown for plain Try and hidden for either
        // penalty try.
        if (istry){

            eventTry.setText("PENALTY TRY");
            eventTry.setVisibility(View.VISIBLE);
            eventPtry.setText("PENALTY TRY TH");
            title.setText(name + " Try");
            eventTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the list hidden, a tap coming from Penalty Try TH switches to Penalty
                    // Try, and any other stored event falls back to Try and shows the list.
                    // Tapping this label twice from the visible list goes Penalty Try, then Try.
                    if (mList.getVisibility()==View.INVISIBLE){
                        if (event==getUscoreEventTypeStr("Penalty Try TH")){
                            eventTry.setBackgroundResource(R.drawable.button_gray_back);
                            eventTry.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                            eventPtry.setBackgroundResource(0);
                            eventPtry.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                            event = getUscoreEventTypeStr("Penalty Try");
                            mList.setVisibility(View.INVISIBLE);
                        }
                        else {
                            eventTry.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                            eventTry.setBackgroundResource(0);
                            eventPtry.setBackgroundResource(0);
                            eventPtry.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                            event = getUscoreEventTypeStr("Try");
                            mList.setVisibility(View.VISIBLE);
                        }

                    }

                    else {

                        eventTry.setBackgroundResource(R.drawable.button_gray_back);
                        eventTry.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                        eventPtry.setBackgroundResource(0);
                        eventPtry.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                        event = getUscoreEventTypeStr("Penalty Try");
                        mList.setVisibility(View.INVISIBLE);

                    }
                }
            });

            eventPtry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Mirrors the other label: from the visible list it selects Penalty Try TH,
                    // from Penalty Try it switches over, and from anything else while hidden it
                    // returns to Try.
                    if (mList.getVisibility()==View.INVISIBLE){

                        if (event==getUscoreEventTypeStr("Penalty Try")){
                            eventTry.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                            eventTry.setBackgroundResource(0);
                            eventPtry.setBackgroundResource(R.drawable.button_gray_back);
                            eventPtry.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                            event = getUscoreEventTypeStr("Penalty Try TH");
                            mList.setVisibility(View.INVISIBLE);
                        }

                        else {
                            eventTry.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                            eventTry.setBackgroundResource(0);
                            eventPtry.setBackgroundResource(0);
                            eventPtry.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                            event = getUscoreEventTypeStr("Try");
                            mList.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        eventPtry.setBackgroundResource(R.drawable.button_gray_back);
                        eventPtry.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                        eventTry.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                        eventTry.setBackgroundResource(0);
                        event = getUscoreEventTypeStr("Penalty Try TH");
                        mList.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        else if (iscard){
            // Card mode hides the select view and both labels, but still colours them and wires
            // them to store Yellow Card or Red Card.
            title.setText(name + " Card");
            eventTry.setText("YELLOW");
            eventPtry.setText("RED");
            select.setVisibility(View.GONE);
            eventTry.setVisibility(View.GONE);
            eventPtry.setVisibility(View.GONE);

            eventTry.setTextColor(mCtx.getResources().getColor(R.color.yellowcard));
            eventPtry.setTextColor(mCtx.getResources().getColor(R.color.redcard));

            eventTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventTry.setBackgroundResource(R.drawable.txtview_back);
                    eventPtry.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                    eventPtry.setBackgroundResource(0);
                    event = getUscoreEventTypeStr("Yellow Card");
                }
            });

            eventPtry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventPtry.setBackgroundResource(R.drawable.txtview_back);
                    eventTry.setBackgroundResource(0);
                    event = getUscoreEventTypeStr("Red Card");
                }
            });
        }
        else if (isconversion){

            // Only the missed label is highlighted here, and only when event does not already hold
            // Conversion. The highlight alone does not set event, which keeps whatever the last
            // dialog left.
            title.setText(name + " Conversion");
            eventTry.setText("CONVERSION");
            eventTry.setVisibility(View.GONE);
            eventPtry.setText("CONVERSION MISSED");
            kick.setText("NO CONVERSION");
            kick.setVisibility(View.GONE);

            if (event!=getUscoreEventTypeStr("Conversion")){
                eventPtry.setBackgroundResource(R.drawable.button_gray_back);
                eventTry.setBackgroundResource(0);
                eventPtry.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
            }
            mList.setSelection(9);

            eventTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventTry.setBackgroundResource(R.drawable.txtview_back);
                    eventPtry.setBackgroundResource(0);
                    event = getUscoreEventTypeStr("Conversion");
                }
            });

            eventPtry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap while Missed Conversion is stored switches to Conversion; any other
                    // stored event becomes Missed Conversion.
                    if (event==getUscoreEventTypeStr("Missed Conversion")){
                        eventPtry.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                        eventTry.setBackgroundResource(R.drawable.txtview_back);
                        eventPtry.setBackgroundResource(0);
                        event = getUscoreEventTypeStr("Conversion");
                    }
                    else {
                        eventPtry.setBackgroundResource(R.drawable.button_gray_back);
                        eventTry.setBackgroundResource(0);
                        eventPtry.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                        event = getUscoreEventTypeStr("Missed Conversion");

                    }
                }
            });
        }
        else if (iskick){
            // Kick mode labels all three views, then hides them, along with the select view.
            kick.setVisibility(View.VISIBLE);
            select.setVisibility(View.GONE);
            title.setText(name + " Kick");
            eventTry.setText("PENALTY");
            eventPtry.setText("PENALTY MISSED");
            kick.setText("DROP GOAL");

            eventTry.setVisibility(View.GONE);
            eventPtry.setVisibility(View.GONE);
            kick.setVisibility(View.GONE);

            eventTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventTry.setBackgroundResource(R.drawable.txtview_back);
                    eventPtry.setBackgroundResource(0);
                    kick.setBackgroundResource(0);
                    event = getUscoreEventTypeStr("Penalty");
                }
            });

            eventPtry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventPtry.setBackgroundResource(R.drawable.txtview_back);
                    eventTry.setBackgroundResource(0);
                    kick.setBackgroundResource(0);
                    event = getUscoreEventTypeStr("Missed Penalty");
                }
            });

        }

        // Attached in every mode, not only kick mode.
        kick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                kick.setBackgroundResource(R.drawable.txtview_back);
                eventTry.setBackgroundResource(0);
                eventPtry.setBackgroundResource(0);
                event = getUscoreEventTypeStr("Drop Goal");
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: no event first, then no player. Events 11 and 15 skip the
                // player check, so with selectedPlayer still 100 the request sends
                // position_id=100.
                if (event  == 20 )
                {
                    Toast.makeText(mCtx,"Please select an event", Toast.LENGTH_SHORT).show();
                }
                else if (selectedPlayer == 100 && event !=11  && event !=15) {
                    Toast.makeText(mCtx,"Please select a player", Toast.LENGTH_SHORT).show();
                }
                else {
                    dialog.dismiss();

                    String url = "https://www.scoreapp.example/api/match/add-event/"+matchid+"/?token="+token+"&minute="+time+"&event_id="
                            +event+"&team_id="+teamId+"&position_id="+selectedPlayer+"&x="+x+"&y="+y;
                    final UscorePostEvent postEvent = new UscorePostEvent(mCtx,url, istry);
                    postEvent.setFragment(fragment);

                    // Only the try post gets the match context, squad, team name, activity, minute
                    // and coordinates; other modes pass just the URL, the try flag and the
                    // fragment.
                    if(istry) {
                        postEvent.setTeamId(teamId);
                        postEvent.setMatchid(matchid);
                        postEvent.setSquad(UscoreEventsHelper.this.squad);
                        postEvent.setToken(token);
                        postEvent.setTeamName(tName);
                        postEvent.setActivity(activity);
                        postEvent.setTime(time);
                        postEvent.setXpoint(x); postEvent.setYpoint(y);
                    }

                    postEvent.postEvent();
                    // Reset after postEvent returns; the mode flags stay as they were.
                    selectedPlayer = 100;
                    event = 20;
                }

            }
        });

        dialog.show();

    }


    /**
     * Shows the substitution dialog: two lists over the same squad, the first setting playerout
     * and the second selectedPlayer. A tap in either list stores Substitution in event.
     */
    public void ScoreEventSub(final UscorePlayer squad[], String name, final String matchid, final String token, final String teamId,final int minute)
    {
        // Only the minute goes to a field. matchid, token and teamId are parameters that shadow
        // the fields, so the values ScoreEvent stored stay unchanged.
        time = minute;
        final Dialog dialog = new Dialog(activity,R.style.Theme_Dialog);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.uscore_sub);

        playerAdatper = new UscorePlayerSquadAdapter(mCtx, squad,true, false);
        playerTAdapter = new UscorePlayerSquadAdapter(mCtx, squad,true, true);

        TextView title = (TextView) dialog.findViewById(R.id.uscore_event_title_sub);
        title.setText(name+" Subs");


        ListView squadLIST =(ListView)dialog.findViewById(R.id.uscoresquad1);
        ListView sub =(ListView)dialog.findViewById(R.id.trylistPlayersub);
        Button submit = (Button) dialog.findViewById(R.id.eventSubSubmitButton);
        Button close = (Button) dialog.findViewById(R.id.event_sub_close_button);
         squadLIST.setAdapter(playerTAdapter);
        squadLIST.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playerout = position + 1;
                playerTAdapter.selectedPlayer =position;
                playerTAdapter.notifyDataSetChanged();
                // Either list alone sets the event, so submit, which checks nothing else, can send
                // with only one side picked. The other id keeps its last value: 100 or 0 if it was
                // never set.
                event = getUscoreEventTypeStr("Substitution");

            }
        });

        sub.setAdapter(playerAdatper);
        sub.setSelection(15);
        sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPlayer = position + 1;
                playerAdatper.selectedPlayer =position;
                playerAdatper.notifyDataSetChanged();
                event = getUscoreEventTypeStr("Substitution");

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event  == 20 )
                {
                    Toast.makeText(mCtx,"Please select an event", Toast.LENGTH_SHORT).show();
                }
                else {
                    dialog.dismiss();

                    String url = "https://www.scoreapp.example/api/match/add-event/"+matchid+"/?token="+token+"&minute="+time+"&event_id="
                            +event+"&team_id="+teamId+"&position_id="+selectedPlayer+"&extra_position_id=" +playerout;

                    // Passes isconversion as the third argument, so the value depends on the last
                    // set-for call. Like ScoreEvent, this resets event after the post.
                    UscorePostEvent postEvent = new UscorePostEvent(mCtx,url, isconversion);
                    postEvent.setFragment(fragment);
                    postEvent.postEvent();
                    selectedPlayer = 100;
                    event = 20;
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // Unlike ScoreEvent's close button, this resets event, though the two positions
                // keep their values.
                event = 20;
            }
        });
        dialog.show();

    }


    /**
     * Returns the index of an event name in R.array.uscore_event_types, the number sent as
     * event_id. The loop does not stop at a match, so a duplicated name gives its last index. A
     * missing name gives 0, the same as the first entry. Each call reloads the array.
     */
    private int getUscoreEventTypeStr(String evnet_type_key){
        String event_str[] = mCtx.getResources().getStringArray(R.array.uscore_event_types);

        int event_type = 0;
        for (int x = 0; x < event_str.length; x++) {
            if (event_str[x].equals(evnet_type_key)){
                event_type = x;
            }
        }
        return event_type;
    }

    /**
     * Each set-for method sets one mode flag and clears the other three; ScoreEvent reads them
     * when it builds the dialog.
     */
    public void setforTry(){
        istry = true;
        iscard = false;
        isconversion = false;
        iskick = false;
    }
    public void setforCard(){
        istry = false;
        iscard = true;
        isconversion = false;
        iskick = false;
    }

    public void setforKick(){
        istry = false;
        iscard = false;
        isconversion = false;
        iskick = true;
    }

    public void setforCon(){
        istry = false;
        iscard = false;
        isconversion = true;
        iskick = false;
    }
}
