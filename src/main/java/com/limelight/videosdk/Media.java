package com.limelight.videosdk;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.format.Time;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Date;

public class Media {
	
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

	
	public void getThumbnail(){	
	}
	
	/**
	 * Sets the thumbnail for a placeholder view.
	 * @param placeHolderView - this is the image view that has to be set with the thumbnail.
	 * @param placeholderImage - image shown until the thumbnail is available.
	 */
	
	public void setThumbnailForView(ImageView placeHolderView, Drawable placeholderImage) {
		
	}
	
	/**
	 * Helper method that is used to get an image view scaled for the thumbnail.
	 * @param placeholderImage - image shown until the thumbnail is available.
	 * @return the scaled image view
	 */
	
	public ImageView scaleImageViewForThumbnailWithPlaceholder(Drawable placeholderImage){
		return null;
	}

}
