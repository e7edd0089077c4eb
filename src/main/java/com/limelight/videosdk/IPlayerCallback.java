/*
 * Lets the player hand the app its control, or report an error's two codes.
 */
package com.limelight.videosdk;

/**
 * Implemented by the app (or its activity) to receive the player's control and its errors.
 */
public interface IPlayerCallback {

    void playerPrepared(IPlayerControl control);

    void playerError(int what, int extra);
}
