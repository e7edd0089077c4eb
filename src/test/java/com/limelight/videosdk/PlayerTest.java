/*
 * Robolectric tests driving the Player fragment through ExampleActivity and plain activities:
 * playback state seen on the shadowed VideoView, which callback gets the control, a fixed size
 * surviving configuration changes and recreation, position kept across pause and resume, error
 * handling, rolling-file logging, and picking media from deliveries and channels. Helpers start an
 * activity from an optional Uri, attach or look up the fragment in android.R.id.content, and reach
 * the VideoView as the first child of the fragment's view.
 */
package com.limelight.videosdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private static final String VIDEO = "http://localhost/video.mp4";

    /**
     * Set by start so tests can pause, resume or recreate the most recently started activity; a
     * second start replaces it.
     */
    private ActivityController<ExampleActivity> controller;

    private ExampleActivity start(String data) {
        // A null string yields an Intent without data, so ExampleActivity hands a null Uri to
        // setVideoUri.
        Intent intent = new Intent(Intent.ACTION_VIEW, data == null ? null : Uri.parse(data));
        controller = Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        return controller.get();
    }

    private static Player add(Activity activity, Player player) {
        // commitNow, unlike commit, attaches the fragment before returning, so its view and
        // callback exist for the asserts that follow.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, player)
                .commitNow();
        return player;
    }

    private static Player player(Activity activity) {
        return (Player) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static VideoView view(Player player) {
        // Relies on the VideoView being the first child of the fragment's root ViewGroup.
        return (VideoView) ((ViewGroup) player.getView()).getChildAt(0);
    }

    private static ShadowVideoView video(Player player) {
        return shadowOf(view(player));
    }

    @Test
    public void exampleActivityGetsControlAndPlaysItsData() {
        ExampleActivity activity = start(VIDEO);
        ShadowVideoView video = video(player(activity));
        assertNotNull(activity.control);
        assertEquals(VIDEO, video.getVideoURIString());
        // START on the shadow together with STATE_PLAYING shows the example's play call reached
        // both the view and the fragment's own state.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(Player.STATE_PLAYING, player(activity).getCurrentPlayState());
    }

    @Test
    public void sizedPlayerAndCallbackPriority() {
        // The first activity serves only as an outside callback; clearing both control fields lets
        // the asserts tell which activity the new Player reports to.
        ExampleActivity callback = start(null);
        callback.control = null;
        ExampleActivity activity = start(VIDEO);
        activity.control = null;
        Player player = new Player(320, 240);
        // An explicitly set callback is expected to win over the hosting activity, even though
        // that activity implements IPlayerCallback too.
        player.setPlayerCallback(callback);
        add(activity, player);
        assertNull(activity.control);
        assertNotNull(callback.control);
        VideoView view = view(player);
        assertEquals(320, view.getLayoutParams().width);
        assertEquals(240, view.getLayoutParams().height);

        // Shrinking the layout params and then sending a configuration change checks that the
        // Player reapplies its 320x240 size.
        view.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        player.onConfigurationChanged(new Configuration());
        assertEquals(320, view.getLayoutParams().width);

        controller.recreate();
        // After recreation ExampleActivity adds no new Player, so the restored fragments are its
        // first Player at index 0 and this sized one at index 1.
        player = (Player) controller.get().getFragmentManager().getFragments().get(1);
        assertEquals(240, view(player).getLayoutParams().height);
    }

    @Test
    public void activityWithoutCallbackGetsNoControl() {
        // A bare Activity does not implement IPlayerCallback; the Player must still build its view
        // with no callback to report to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Player player = add(activity, new Player());
        assertNotNull(player.getView());
    }

    @Test
    public void controlLoadsPlaysPausesAndStops() {
        ExampleActivity activity = start(null);
        ShadowVideoView video = video(player(activity));
        // With no Intent data nothing may be started, and pausing after a null path must not count
        // as a pause either.
        assertNotEquals(ShadowVideoView.START, video.getCurrentVideoState());
        activity.control.setVideoPath(null);
        activity.control.pause();
        assertNotEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

        activity.control.setVideoPath("/sdcard/video.mp4");
        assertEquals("/sdcard/video.mp4", video.getVideoPath());
        activity.control.play();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        activity.control.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(Player.STATE_PAUSED, player(activity).getCurrentPlayState());
        // Stop is expected on both the shadow and the fragment's own state.
        activity.control.stop();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertEquals(Player.STATE_STOPPED, player(activity).getCurrentPlayState());
    }

    @Test
    public void pauseAndResumeKeepPositionAndPlayingState() {
        ExampleActivity activity = start(VIDEO);
        VideoView view = view(player(activity));
        ShadowVideoView video = shadowOf(view);
        // Seeking to 5000, then to 0 while paused, and reading 5000 after resume shows the
        // position is saved on pause and restored on resume, with playback restarted.
        view.seekTo(5000);
        controller.pause();
        view.seekTo(0);
        controller.resume();
        assertEquals(5000, view.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // After an explicit pause, an activity pause and resume must leave the video paused
        // instead of restarting it.
        activity.control.pause();
        controller.pause().resume();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    }

    @Test
    public void errorStopsPlaybackAndReachesCallback() {
        ExampleActivity activity = start(VIDEO);
        ShadowVideoView video = video(player(activity));
        // The two codes must reach the callback unchanged, which logs them in the example's
        // format, while playback ends stopped.
        video.getOnErrorListener().onError(null, 100, -1004);
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertEquals(Player.STATE_STOPPED, player(activity).getCurrentPlayState());
        assertEquals("Playback error 100 -1004",
                ShadowLog.getLogsForTag("ExampleActivity").get(0).msg);
    }

    @Test
    public void playAndPrepareAreLoggedToTheRollingFile() throws Exception {
        ShadowVideoView video = video(player(start(VIDEO)));
        // 3723000 ms is 3723 s, that is 1 h, 2 min and 3 s, so the log must show 01:02:03.
        video.setDuration(3723000);
        video.getOnPreparedListener().onPrepared(null);
        // The first root appender is expected to be a FileAppender writing to a file ending in
        // Limelight_Video_SDK.log.
        FileAppender appender = (FileAppender) Logger.getRootLogger().getAllAppenders()
                .nextElement();
        assertTrue(appender.getFile().endsWith("/Limelight_Video_SDK.log"));
        String log = new String(Files.readAllBytes(new File(appender.getFile()).toPath()));
        // Expects date, time with commas, WARN, the logger name and one more field before the
        // message; the log text doubles as the failure message.
        assertTrue(log, log.matches("(?s).*\\d{4}-\\d\\d-\\d\\d [\\d:,]+ - WARN - "
                + "Limelight_Video_SDK - [^\\n]+ - Player started\\n.*"));
        assertTrue(log, log.contains(" - Total Duration : 01:02:03\n"));
    }

    private static Media media(Delivery... deliveries) {
        Media media = new Media();
        // Deliveries go straight into mLocalDeliveries, the list setMedia is expected to read.
        media.mLocalDeliveries = new ArrayList<>(Arrays.asList(deliveries));
        return media;
    }

    private static Delivery delivery(String local, String remote) {
        Delivery delivery = new Delivery();
        // A null string maps to a null Uri, so deliveries can lack either URL.
        delivery.setLocalURL(local == null ? null : Uri.parse(local));
        delivery.mRemoteURL = remote == null ? null : Uri.parse(remote);
        return delivery;
    }

    @Test
    public void setMediaLoadsFirstDeliveryLocalUrlFirst() {
        Player player = player(start(VIDEO));
        Media local = media(delivery("file:/sdcard/local.mp4", VIDEO));
        // Loading a media item sets the view's URL, preferring the local one over the remote, but
        // leaves the player stopped.
        player.setMedia(local);
        assertSame(local, player.getCurrentMedia());
        assertEquals("file:/sdcard/local.mp4", video(player).getVideoURIString());
        assertEquals(Player.STATE_STOPPED, player.getCurrentPlayState());

        // A first delivery with no URLs falls through to the second delivery's remote URL; a Media
        // with no deliveries set leaves the previous video in place.
        player.setMedia(media(delivery(null, null), delivery(null, VIDEO)));
        assertEquals(VIDEO, video(player).getVideoURIString());
        player.setMedia(new Media());
        assertEquals(VIDEO, video(player).getVideoURIString());
    }

    private static Channel channel(String id, Media... media) {
        Channel channel = new Channel();
        channel.channelId = id;
        // No media arguments gives a null list rather than an empty one, which the empty-channel
        // test relies on.
        channel.media = media.length == 0 ? null : new ArrayList<>(Arrays.asList(media));
        return channel;
    }

    @Test
    public void nextAndPreviousWalkTheChannelAndStopAtItsEnds() {
        ExampleActivity activity = start(null);
        Player player = player(activity);
        Media[] media = new Media[3];
        for (int i = 0; i < 3; i++)
            media[i] = media(delivery(null, "http://localhost/" + i + ".mp4"));
        player.setChannelList(new ArrayList<>(Arrays.asList(channel("7", media))));
        // The int 7 is expected to match the channel whose string id is "7" and to select its
        // first media.
        player.setChannel(7);
        assertSame(media[0], player.getCurrentMedia());
        // previous at index 0 stays at 0, and three next calls from 0 stop at the last index, 2,
        // instead of wrapping.
        activity.control.previous();
        assertEquals(0, player.getCurrentIndex());
        for (int i = 0; i < 3; i++)
            activity.control.next();
        assertEquals(2, player.getCurrentIndex());
        assertSame(media[2], player.getCurrentMedia());
        activity.control.previous();
        assertEquals(1, player.getCurrentIndex());
        // Stepping also loads the item's remote URL and leaves the player playing.
        assertEquals("http://localhost/1.mp4", video(player).getVideoURIString());
        assertEquals(Player.STATE_PLAYING, player.getCurrentPlayState());
    }

    @Test
    public void unknownChannelChangesNothingAndEmptyChannelLoadsNothing() {
        Player player = player(start(null));
        // Before any channel list is set, selecting a channel leaves the current channel null.
        player.setChannel(7);
        assertNull(player.getCurrentChannel());
        Channel empty = channel("7");
        player.setChannelList(new ArrayList<>(Arrays.asList(empty)));
        // An id with no match, 8, keeps the current channel null; id 7 then selects the channel
        // but, with its null media list, no media.
        player.setChannel(8);
        assertNull(player.getCurrentChannel());
        player.setChannel(7);
        assertSame(empty, player.getCurrentChannel());
        assertNull(player.getCurrentMedia());
    }
}
