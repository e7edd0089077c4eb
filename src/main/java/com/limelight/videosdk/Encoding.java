package com.limelight.videosdk;

import android.net.Uri;

public class Encoding {
    
   public int mWidth;
   public int mHeight;
   /**
    * Both bit rates are in bits per second, not kilobits.
    */
   public int mAudioBitRate; //audio bps
   public int mVideoBitRate; //video bps
   /**
    * This is a long so sizes above Integer.MAX_VALUE (about 2 GB) still fit.
    */
   public long mSizeInBytes;
   /**
    * This is a String while Delivery.mMediaId is an int, so matching the two needs a conversion.
    */
   public String mMediaId;
   
   /** This is a defined use of this encoding.
    * This encoding is tagged with a type that apps may query to know quickly
    * how to pocess the encoding
    */
   public PrimaryUse primaryUse;
   
   /**  This is a string given to us from the delivery section of the CMS.
    *   It is given to us by the delivery methods chosen in the CMS.
    */
   public String mGroup;
         

   /** The location to this encoding, retrievable to the app
    * so that the app can play the data references within the URL.
    * 
    */
   public Uri mUrl;
   
   public Uri mEncodingUrl;
   public Uri mPlaylistUrl;

}
