/*
 * Commands an app issues once prepared: transport controls, stepping between items, and choosing
 * the video source by Uri or path.
 */
package com.limelight.videosdk;

import android.net.Uri;

/**
 * Handed to the app through IPlayerCallback.playerPrepared to control playback.
 */
public interface IPlayerControl {

    void play();

    void pause();

    void stop();

    void next();

    void previous();

    void setVideoUri(Uri path);

    void setVideoPath(String path);
}
