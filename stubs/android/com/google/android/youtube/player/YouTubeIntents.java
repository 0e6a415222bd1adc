// Stand-in for the YouTube Android Player API's YouTubeIntents: builds the view intents for YouTube pages.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeIntents {
    private YouTubeIntents() {
    }

    /** Opens the channel page of a YouTube user, in the YouTube app or a browser. */
    public static Intent createUserIntent(Context context, String userName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/" + Uri.encode(userName)));
    }

    /** Plays one YouTube video, in the YouTube app or a browser. */
    public static Intent createPlayVideoIntent(Context context, String videoId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + Uri.encode(videoId)));
    }
}
