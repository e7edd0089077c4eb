package com.limelight.videosdk;

/***
 * this enum provides the type of delivery
 * 
 *
 */
public enum DeliveryType {

	/***
	 * Delivery Type is None
	 */
	LVKDeliveryTypeNone,

	/***
	 * Delivery Type is Mobile h264
	 */
	LVKDeliveryTypeMobileH264,

	/***
	 * Delivery Type is HTTP live Streaming
	 */
	LVKDeliveryTypeHTTPLiveStreaming,

	/***
	 * Delivery Type is widevine
	 */
	LVKDeliveryTypeWidevine,

	/***
	 * Delivery Type is widevine offline
	 */
	LVKDeliveryTypeWidevineOffline;

};
