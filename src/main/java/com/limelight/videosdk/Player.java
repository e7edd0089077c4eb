/*
 * Wraps a VideoView in a fragment and exposes playback through one PlayerControl, which
 * onActivityCreated hands to an IPlayerCallback: either the one given to setPlayerCallback or the
 * hosting activity. The app loads video by Uri, path, Media or channel; setMedia picks a delivery
 * URL and passes it to the control, and setChannel plus next/previous walk a channel's media list
 * by mCurrentIndex. The view, saved position and play state are fields shared by the lifecycle
 * callbacks and the control.
 */
package com.limelight.videosdk;

import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class Player extends Fragment implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    /**
     * Values held in mPlayState and reported by getCurrentPlayState; only the control methods and
     * onError assign it.
     */
    public static final int STATE_STOPPED = 0;

    public static final int STATE_PLAYING = 1;

    public static final int STATE_PAUSED = 2;

    /**
     * Assigned by the static block below, which runs when the class loads, before any instance
     * exists.
     */
    private static Logger logger = null;

    private VideoView mPlayerView;

    private IPlayerCallback mListener;

    private Uri mUri;

    /**
     * Position in milliseconds saved by onPause and restored by onResume; setVideoUri and
     * setVideoPath reset it to 0.
     */
    private int mPosition = 0;

    private boolean mWasPlaying = false;

    /**
     * The no-argument constructor keeps these WRAP_CONTENT defaults, unless it recreates a sized
     * Player, whose arguments onCreateView reads.
     */
    private int mPlayerWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    private int mPlayerHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    private RelativeLayout mPlayerLayout;

    private int mPlayerLayoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    private int mPlayerLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    private final PlayerControl mControl = new PlayerControl();

    private int mPlayState = STATE_STOPPED;

    private Media mCurrentMedia;

    private Channel mCurrentChannel;

    private ArrayList<Channel> mChannelList;

    /**
     * Index into mCurrentChannel.media of the loaded item; setChannel resets it to 0.
     */
    private int mCurrentIndex = 0;

    static {
        // Logging is configured once per class load, so every Player writes to the same file on
        // external storage.
        String logFile = Environment.getExternalStorageDirectory()
                + "/" + "Limelight_Video_SDK" + ".log";
        LoggerUtil.configure(logFile, "%d - %p - %c - %t - %m%n", 5,
                524288l);

        logger = LoggerUtil.getLogger("Limelight_Video_SDK");
    }

    /**
     * The sizes go straight into RelativeLayout.LayoutParams, so they take pixels or the
     * MATCH_PARENT and WRAP_CONTENT constants.
     */
    public Player(int width, int height) {
        mPlayerHeight = height;
        mPlayerWidth = width;
        // Kept as arguments too, so a fragment recreated through Player() keeps its size.
        Bundle arguments = new Bundle();
        arguments.putInt("width", width);
        arguments.putInt("height", height);
        setArguments(arguments);
    }

    /**
     * Android needs a public no-argument constructor to recreate the fragment, for example after a
     * configuration change.
     */
    public Player() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (getArguments() != null) {
            // getInt falls back to the current field when a key is absent, so a Player built
            // without a size keeps WRAP_CONTENT.
            mPlayerWidth = getArguments().getInt("width", mPlayerWidth);
            mPlayerHeight = getArguments().getInt("height", mPlayerHeight);
        }

        // Each call builds a fresh layout and VideoView and replaces the fields.
        mPlayerLayout = new RelativeLayout(this.getActivity());
        mPlayerLayout.setBackgroundColor(Color.GRAY);

        mPlayerView = new VideoView(this.getActivity());

        MediaController mediaController = new MediaController(this.getActivity());
        mPlayerView.setMediaController(mediaController);
        mPlayerLayout.addView(mPlayerView);
        // Only the error listener is set here; the prepared listener is attached when a Uri or
        // path is loaded.
        mPlayerView.setOnErrorListener(this);

        // Must come after both views exist, since it sets layout params on each.
        configureLayoutParams();
        return mPlayerLayout;
    }

    private void configureLayoutParams() {

        // The outer layout fills the parent's width and wraps its height; the VideoView inside
        // gets the requested player size. Both carry a centre-in-parent rule.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                mPlayerLayoutWidth, mPlayerLayoutHeight);

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mPlayerLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams playerParams = new RelativeLayout.LayoutParams(
                mPlayerWidth, mPlayerHeight);

        playerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mPlayerView.setLayoutParams(playerParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A listener from setPlayerCallback takes precedence; otherwise the activity must
        // implement IPlayerCallback. If the cast fails, the method returns before playerPrepared,
        // so the app never gets the control.
        if (mListener == null)
            try {
                mListener = (IPlayerCallback) this.getActivity();
            } catch (ClassCastException e) {
                logger.error("Activity Not Started");
                logger.error(e.toString());
                return;
            }

        // This is the only place the PlayerControl is handed out, and the view already exists by now.
        mListener.playerPrepared(mControl);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mPlayerView != null) {
            // isPlaying is read before pause, because after pausing it would report false and
            // onResume would not restart the video.
            mWasPlaying = mPlayerView.isPlaying();
            mPlayerView.pause();
            mPosition = mPlayerView.getCurrentPosition();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (mPlayerView != null) {
            mPlayerView.seekTo(mPosition);
            if (mWasPlaying)
                mPlayerView.start();
        }
    }

    /**
     * Must be called before onActivityCreated for this listener, rather than the activity, to
     * receive the control.
     */
    public void setPlayerCallback(IPlayerCallback listener) {
        this.mListener = listener;
    }

    /**
     * Registered only when a video is loaded through the control; it just logs the duration.
     */
    public void onPrepared(MediaPlayer mp) {

        logger.info("Total Duration : "
                + TimeUtil.format(mPlayerView.getDuration()));
    }

    /**
     * Stops playback and passes the player's what and extra codes to the callback, if one is set.
     * Returning false tells MediaPlayer the error was not handled here.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {

        logger.error("Error in media player");
        Log.e(this.getClass().getName(), "Error in media player");
        mPlayerView.stopPlayback();
        mPlayState = STATE_STOPPED;

        if (mListener != null)
            mListener.playerError(what, extra);

        return false;
    }

    /**
     * An inner class, so each method reads and writes the enclosing Player's view, Uri and state
     * fields directly.
     */
    final class PlayerControl implements IPlayerControl {

        public void play() {
            // mUri is set only by a non-null setVideoUri or setVideoPath. That happens even before
            // the view exists.
            if (mUri == null) {
                logger.warn("Please set the Uri");

                return;
            }

            if (mPlayerView != null) {
                mPlayerView.start();
                mPlayState = STATE_PLAYING;
                logger.info("Player started");
                logger.error("Player started");
                logger.fatal("Player started");
                logger.debug("Player started");
                logger.warn("Player started");
            } else {
                logger.error("Player not initilized");
            }
        }

        public void pause() {
            if (mUri == null) {
                logger.warn("Please set the Uri");

                return;
            }

            if (mPlayerView != null) {
                mPlayerView.pause();
                mPlayState = STATE_PAUSED;
            } else {
                logger.error("Player not initilized");
            }
        }

        public void stop() {
            // Unlike play and pause, stop has no Uri check.
            if (mPlayerView != null) {
                mPlayerView.stopPlayback();
                mPlayState = STATE_STOPPED;
            } else {
                logger.error("Player not initilized");
            }
        }

        public void next() {
            // If the next index is past the end, moveInChannel changes nothing, so start resumes
            // the current video and the state still becomes playing. With three media at index 2,
            // the new index 3 is rejected.
            if (mPlayerView != null) {
                moveInChannel(1);
                mPlayerView.start();
                mPlayState = STATE_PLAYING;
            } else {
                logger.error("Player not initilized");
            }

        }

        public void previous() {
            if (mPlayerView != null) {
                // Mirrors next, one step back; at index 0 the step to -1 is ignored.
                moveInChannel(-1);
                mPlayerView.start();
                mPlayState = STATE_PLAYING;
            } else {
                logger.error("Player not initilized");
            }
        }

        public void setVideoUri(Uri path) {
            // Resetting these stops onResume from seeking the new video to the old one's position
            // or starting it unasked.
            mPosition = 0;
            mWasPlaying = false;

            // A null path only logs, so mUri and the view keep the previous video.
            if (path != null) {

                mUri = path;

                if (mPlayerView != null) {
                    mPlayerView.setVideoURI(mUri);
                    // Loading puts the state back to stopped; playback begins only when play, next
                    // or previous calls start.
                    mPlayState = STATE_STOPPED;

                    mPlayerView.setOnPreparedListener(Player.this);
                } else {
                    logger.error("Player not initilized");
                }
            } else {
                logger.info("Please Check The URI");
            }
        }

        public void setVideoPath(String path) {
            mPosition = 0;
            mWasPlaying = false;

            if (path != null) {

                // The path is parsed only so play and pause pass their Uri check; the view gets
                // the raw string.
                mUri = Uri.parse(path);

                if (mPlayerView != null) {
                    mPlayerView.setVideoPath(path);
                    mPlayState = STATE_STOPPED;

                    mPlayerView.setOnPreparedListener(Player.this);
                }
            } else {
                logger.info("Please Check The URI");
            }
        }

    }

    /**
     * Loads the first delivery that has a URL, the downloaded one before the remote one.
     */
    public void setMedia(Media mediaToBePlayed) {
        mCurrentMedia = mediaToBePlayed;
        Uri uri = null;
        // With a null list or no delivery carrying a URL, uri stays null and setVideoUri only
        // logs, while mCurrentMedia already names the new media.
        if (mediaToBePlayed.mLocalDeliveries != null)
            for (Delivery delivery : mediaToBePlayed.mLocalDeliveries) {
                // The loop stops at the first delivery with either URL, so an earlier remote URL
                // beats a later local one. Deliveries (local null, remote A) then (local B) give
                // A.
                uri = delivery.mLocalURL != null ? delivery.mLocalURL : delivery.mRemoteURL;
                if (uri != null)
                    break;
            }
        mControl.setVideoUri(uri);
    }

    public void setChannelList(ArrayList<Channel> channelList) {
        mChannelList = channelList;
    }

    public void setChannel(int channelId) {
        if (mChannelList != null)
            for (Channel channel : mChannelList)
                if (String.valueOf(channelId).equals(channel.channelId)) {
                    mCurrentChannel = channel;
                    mCurrentIndex = 0;
                    // A channel with no media becomes current without loading anything, and next
                    // and previous then do nothing.
                    if (channel.media != null && !channel.media.isEmpty())
                        setMedia(channel.media.get(0));
                    return;
                }
        // Reached when the list is null or no id matches; the current channel stays as it was.
        logger.warn("Channel not found : " + channelId);
    }

    private void moveInChannel(int step) {
        // Steps that leave the range 0 to size minus one are ignored, leaving the index and media
        // unchanged.
        int index = mCurrentIndex + step;
        if (mCurrentChannel != null && mCurrentChannel.media != null && index >= 0
                && index < mCurrentChannel.media.size()) {
            mCurrentIndex = index;
            setMedia(mCurrentChannel.media.get(index));
        }
    }

    public Media getCurrentMedia() {
        return mCurrentMedia;
    }

    public Channel getCurrentChannel() {
        return mCurrentChannel;
    }

    public ArrayList<Channel> getCurrentChannelList() {
        return mChannelList;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public int getCurrentPlayState() {
        return mPlayState;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled so later control calls take their not-initialized branches instead of touching
        // the old view.
        mPlayerView = null;
        mPlayerLayout = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Android calls this only when the activity handles configuration changes itself; it
        // reapplies the stored sizes to the existing views.
        super.onConfigurationChanged(newConfig);
        configureLayoutParams();
    }
}
