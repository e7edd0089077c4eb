/*
 * Names the kinds of media; Media keeps its own type as an int.
 */
package com.limelight.videosdk;

public enum MediaType {
    LVKMediaTypeNone,
    LVKMediaTypeVideo,
    LVKMediaTypeAudio,
    LVKMediaTypeLiveStream;
}
