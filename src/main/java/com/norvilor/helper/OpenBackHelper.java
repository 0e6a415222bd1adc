/*
 * Passes user attributes to OpenBack as custom segments, with each setter writing its own fixed
 * slot from 1 to 8. The stored context is not read by any of these methods.
 */
package com.norvilor.helper;

import android.content.Context;

import com.belrefen.OpenBack;

public class OpenBackHelper {
    private Context mCtx;

    public OpenBackHelper() {

    }
    public OpenBackHelper(Context context) {
        mCtx = context;
    }


    public void setLastOpen(){
        // Sends whole seconds as text, with integer division dropping the milliseconds, so 5999 ms
        // becomes "5".
        OpenBack.setCustomSegment(1,Long.valueOf(System.currentTimeMillis() / 1000).toString());
    }
    public void setFavouriteLeagueId(String leagueId){
        OpenBack.setCustomSegment(2,leagueId);
    }
    public void setFavouriteTeamId(String teamId){
        OpenBack.setCustomSegment(3,teamId);
    }
    public void setFavouriteClubId(String clubId){
        OpenBack.setCustomSegment(4,clubId);
    }
    public void setFavouritePlayerId(String playerId){
        OpenBack.setCustomSegment(5,playerId);
    }
    public void setChatName(String chatName){
        OpenBack.setCustomSegment(6,chatName);
    }
    public void setFaceBookId(String faceBookId){
        OpenBack.setCustomSegment(7,faceBookId);
    }
    /**
     * Codes 1 to 4 map to segment names, and any other value falls back to "subscriber", the same
     * name as code 1.
     */
    public void setSubscribe(int subscription){
        String subSegment = "subscriber";
        if(subscription == 1){
            subSegment= "subscriber";
        }else if(subscription == 2){
            subSegment = "non_subscriber";
        }else if(subscription == 3){
            subSegment = "previous_subscriber";
        }else if(subscription == 4){
            subSegment = "trial";
        }

        OpenBack.setCustomSegment(8,subSegment);
    }
}
