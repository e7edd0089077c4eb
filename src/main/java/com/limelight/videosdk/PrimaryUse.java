package com.limelight.videosdk;

/***
 * this enum provides the primary use of an encoding
 * 
 *
 */
public enum PrimaryUse {

	/***
	 * Primary Use is None
	 */
	LVKPrimaryUseNone,

	/***
	 * Primary Use is Mobile h264
	 */
	LVKPrimaryUseMobileH264,

	/***
	 * Primary Use is HTTP live Streaming
	 */
	LVKPrimaryUseHTTPLiveStreaming,

	/***
	 * Primary Use is widevine
	 */
	LVKPrimaryUseWidevine,

	/***
	 * Primary Use is widevine offline
	 */
	LVKPrimaryUseWidevineOffline;

};
