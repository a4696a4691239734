// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (not served). Own code written
// from its caller (Activities/YoutubePlayerActivity): the activity that YouTubePlayerViews live in;
// it stops their players when it is destroyed.
package com.google.android.youtube.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class YouTubeBaseActivity extends Activity {

    private final List<PlainYouTubePlayer> players = new ArrayList<>();

    void addPlayer(PlainYouTubePlayer player) {
        players.add(player);
    }

    @Override
    protected void onDestroy() {
        for (PlainYouTubePlayer player : players) {
            player.release();
        }
        players.clear();
        super.onDestroy();
    }
}
