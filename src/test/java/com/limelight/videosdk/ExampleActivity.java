/*
 * Minimal host activity that adds a Player fragment and, once given the player's control, loads
 * and starts the video named by its launching Intent.
 */
package com.limelight.videosdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * The README's example: an app activity that embeds the Player and plays its Intent's data.
 */
public class ExampleActivity extends Activity implements IPlayerCallback {

    /**
     * Null until playerPrepared runs; PlayerTest reads and clears it to see which activity
     * received the control.
     */
    IPlayerControl control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) // a recreated activity gets its Player back
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new Player()).commit();
    }

    public void playerPrepared(IPlayerControl control) {
        this.control = control;
        // With no Intent data this passes a null Uri, and PlayerTest then expects play not to
        // start anything.
        control.setVideoUri(getIntent().getData());
        control.play();
    }

    public void playerError(int what, int extra) {
        Log.e("ExampleActivity", "Playback error " + what + " " + extra);
    }
}
