package com.limelight.videosdk;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.format.Time;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

public class Media {
	private static Logger logger = LoggerUtil.getLogger("Limelight_Video_SDK");
	
	public int mMediaId;
	/**
	 * This is a plain int, not a MediaType, so it is not tied to any enum constant.
	 */
	public int mMediaType;
	
	public Uri mThumbnailURL;
	public Uri mClosedCaptionsURL;
	public Uri mPosterURL;
	
	public String mTitle;
	public String mSummary;
	
	/**
	 * Date objects are mutable, so anyone holding the same instance sees later changes.
	 */
	public Date mCreated;
	public Date mUpdated;
	
	public Time mDuration;

	/**
	 * This is null until assigned, so check it before iterating.
	 */
	public ArrayList<Delivery> mLocalDeliveries;

	private Drawable mThumbnail;
	private ImageView mPlaceHolderView;
	
	/**
	 * Reads the image at mThumbnailURL; it blocks, so call it off the main thread.
	 */
	public void getThumbnail(){	
		mThumbnail = null;
		if (mThumbnailURL == null) {
			logger.warn("No thumbnail URL");
			return;
		}
		try {
			InputStream stream = new URL(mThumbnailURL.toString()).openStream();
			try {
				mThumbnail = Drawable.createFromStream(stream, mThumbnailURL.toString());
			} finally {
				stream.close();
			}
			if (mThumbnail == null)
				logger.warn("Thumbnail is not an image : " + mThumbnailURL);
		} catch (Exception e) {
			logger.warn("Cannot read thumbnail : " + e);
		}
	}
	
	/**
	 * Sets the thumbnail for a placeholder view.
	 * @param placeHolderView - this is the image view that has to be set with the thumbnail.
	 * @param placeholderImage - image shown until the thumbnail is available.
	 */
	
	public void setThumbnailForView(final ImageView placeHolderView, Drawable placeholderImage) {
		mPlaceHolderView = placeHolderView;
		scaleImageViewForThumbnailWithPlaceholder(placeholderImage);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				getThumbnail();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (mThumbnail != null)
					placeHolderView.setImageDrawable(mThumbnail);
			}
		}.execute();
	}
	
	/**
	 * Helper method that is used to get an image view scaled for the thumbnail.
	 * @param placeholderImage - image shown until the thumbnail is available.
	 * @return the scaled image view
	 */
	
	public ImageView scaleImageViewForThumbnailWithPlaceholder(Drawable placeholderImage){
		mPlaceHolderView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mPlaceHolderView.setImageDrawable(placeholderImage);
		return mPlaceHolderView;
	}

}
