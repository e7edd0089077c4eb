/*
 * Holds one channel's id, title, summary, thumbnail link and ordered media.
 */
package com.limelight.videosdk;

import java.util.ArrayList;

public class Channel {
    
    public String channelId;
    public String title;
    public String summary;
    public String thumbnail_url;
    public ArrayList<Media> media;
}
