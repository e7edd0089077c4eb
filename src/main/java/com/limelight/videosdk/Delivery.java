package com.limelight.videosdk;

import android.net.Uri;

import java.util.ArrayList;

/**
 * All fields are public and start at Java defaults (null, 0, false) until a caller assigns them.
 */
public class Delivery {

    /** This is the media id that the encodings within this delivery belong to.
     */
    public int mMediaId;

    /**  This is a string given to us from the delivery section of the CMS.
     *   It is given to us by the delivery methods chosen in the CMS.
     */
    public String mDeliveryId;

    /** Once again, this is a string passed to us from the delivery library in the CMS.
     *  A delivery object always has one type of group.
     */
    public String mGroup;

    /** All of the encodings the library recieved for this object.
     *  Deliveries always have at least one encoding and sometimes many encodings.
     */
    public ArrayList<Encoding> mEncodings;

    public Uri mRemoteURL;
    public Uri mLocalURL;

    /**
     * These flags stay false unless set explicitly.
     */
    public boolean mDownloadable;
    public boolean mProtected;

    /**
     * This starts as null, not LVKDeliveryTypeNone, so handle null before using it in a switch.
     */
    public DeliveryType mDeliveryType;
    /**
     * Creates a delivery object from the given encodings.
     *
     * @param encodingArr
     * @return delivery object
     */
    public Delivery createDeliveryWithEncodings(ArrayList<Encoding> encodingArr){
        Delivery delivery = new Delivery();
        Encoding first = encodingArr.get(0);
        delivery.mEncodings = encodingArr;
        delivery.mMediaId = Integer.parseInt(first.mMediaId);
        delivery.mGroup = first.mGroup;
        delivery.mRemoteURL = first.mUrl;
        return delivery;
    }

    /**
     * Sets the local url for the delivery.
     *
     * @param localURL
     */
    public void setLocalURL(Uri localURL) {
        mLocalURL = localURL;
    }
}
