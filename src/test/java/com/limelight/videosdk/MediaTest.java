/*
 * Robolectric tests for the media model: a Delivery takes its id, group and remote URL from the
 * first of its encodings, and a thumbnail loaded into an ImageView replaces the placeholder only
 * when the image file can be read. The thumbnail helper runs the loading task inline and drains
 * the main looper so the asynchronous result is in place before anything is asserted.
 */
package com.limelight.videosdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deliveryIsBuiltFromItsEncodings() {
        Encoding first = new Encoding();
        first.mMediaId = "42";
        first.mGroup = "mobile";
        first.mUrl = Uri.parse("http://localhost/low.mp4");
        Encoding second = new Encoding();
        second.mMediaId = "42";
        second.mGroup = "mobile";
        second.mUrl = Uri.parse("http://localhost/high.mp4");
        ArrayList<Encoding> encodings = new ArrayList<>(Arrays.asList(first, second));

        // Both encodings share id and group, so only the URL shows which one the delivery copies
        // from; the string id "42" is expected to end up as the int 42.
        Delivery delivery = new Delivery().createDeliveryWithEncodings(encodings);
        // assertSame requires the very list passed in, so the delivery must keep the caller's list
        // rather than copy it.
        assertSame(encodings, delivery.mEncodings);
        assertEquals(42, delivery.mMediaId);
        assertEquals("mobile", delivery.mGroup);
        assertEquals(first.mUrl, delivery.mRemoteURL);
        assertNull(delivery.mLocalURL);
    }

    private Drawable showThumbnail(Uri url, Drawable placeholder) {
        // Running AsyncTasks on the calling thread and then idling the main looper makes the load
        // and any posted result finish before the asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Media media = new Media();
        media.mThumbnailURL = url;
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        media.setThumbnailForView(view, placeholder);
        shadowOf(Looper.getMainLooper()).idle();
        // Both the success and failure tests pass through here, so FIT_CENTER is expected whether
        // or not the image loads.
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());
        return view.getDrawable();
    }

    @Test
    public void thumbnailReplacesPlaceholder() throws Exception {
        File png = folder.newFile("thumb.png");
        // A real 4x3 PNG lets the intrinsic width of 4 prove the decoded image, not the
        // placeholder, is shown.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        Drawable placeholder = new ColorDrawable();
        Drawable shown = showThumbnail(Uri.fromFile(png), placeholder);
        assertNotSame(placeholder, shown);
        assertEquals(4, shown.getIntrinsicWidth());
    }

    @Test
    public void unreadableThumbnailKeepsPlaceholder() {
        Drawable placeholder = new ColorDrawable();
        // The file does not exist, so decoding fails and the same placeholder instance must remain
        // on the view.
        assertSame(placeholder, showThumbnail(Uri.parse("file:/missing/thumb.png"), placeholder));
    }
}
