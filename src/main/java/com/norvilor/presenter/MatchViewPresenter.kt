/*
 * Builds one news feed for a match by fetching two teams' feeds one after the other and merging
 * them. The first call, with isfirst true, requests team 1's feed. Its array callback calls
 * getMatchNewsFeed again with isfirst false and team 1's array as current. The second callback
 * passes both arrays to processMatchNewsFeed, which parses them with Gson, appends team 2 items
 * not already present and hands the list to the view. Object responses and errors do nothing, so a
 * failed request leaves the view without a result.
 */
package com.norvilor.presenter

import android.content.Context
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvilor.helper.Logger
import com.norvilor.model.NewsFeed
import com.norvilor.network.VolleyJsonHelper
import com.norvilor.network.view.JsonCallBack
import com.norvilor.view.MatchView
import org.json.JSONArray
import org.json.JSONObject

class MatchViewPresenter(private val mCtx: Context, private val mView: MatchView) {


    val newsFeedTeamEntityType = "2"
    val newsFeedLeagueEntityType = "3"


    /**
     * On the first call current is not read, so any array may be passed; on the second it carries
     * team 1's feed.
     */
    fun getMatchNewsFeed(team1id: String,team2id: String,isfirst: Boolean,current: JSONArray)
    {

        val newsFeedEndpoint : String;

        if(isfirst)
        {
            newsFeedEndpoint = "https://www.matchcentre.example/api/feed/list-by-entity?entityId=" + team1id + "&entityType=" + newsFeedTeamEntityType+ "&limit=100";
        }else{

            newsFeedEndpoint = "https://www.matchcentre.example/api/feed/list-by-entity?entityId=" + team2id + "&entityType=" + newsFeedTeamEntityType+ "&limit=100";
        }

        val newsFeedCallback = object : JsonCallBack {
            override fun callbackJSONObject(result: JSONObject?) {

            }

            override fun callbackJsonArray(result: JSONArray?) {

                // The first team's feed is carried into the request for the second team, then both are merged
                if(isfirst)
                {
                   getMatchNewsFeed(team1id,team2id,false,result!!)
                }else{
                    processMatchNewsFeed(current,result!!)
                }
            }

            override fun callbackErrorCalled(result: VolleyError?) {


            }
        }

        val helper =  VolleyJsonHelper(newsFeedEndpoint,"match news",newsFeedCallback,mCtx)
        helper.jsonArrayFromVolleyHelper
    }

    private fun processMatchNewsFeed(arrayTeam1: JSONArray, arrayTeam2: JSONArray)
    {

        val gson = Gson()

        val Type1 = object : TypeToken<ArrayList<NewsFeed>>() {}.getType()

          val team1Feeds: ArrayList<NewsFeed> = gson.fromJson(arrayTeam1.toString(), Type1)
          val team2Feeds: ArrayList<NewsFeed>? = gson.fromJson(arrayTeam2.toString(), Type1)



          for (feed in team2Feeds!!) {
                // Duplicates are judged by NewsFeed's equals; if team 1 has [A, B] and team 2 has
                // [B, C], the result is [A, B, C], and team 1's order comes first.
                if (!team1Feeds.contains(feed)) {
                        team1Feeds.add(feed)
                 }
          }


          team1Feeds.reversed()

        mView!!.newsFeedReceived(team1Feeds);

        Logger.info("team match: " + arrayTeam1.length() + "team2: " + arrayTeam2.length() + "merged list: " + team1Feeds.size)


    }


}
