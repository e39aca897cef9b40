// Stand-in for the Baidu map SDK: CloudManager (cloud search), only got and destroyed.
package com.baidu.mapapi.cloud;

public class CloudManager {

	private static final CloudManager sInstance = new CloudManager();

	public static CloudManager getInstance() {
		return sInstance;
	}

	public void destroy() {
	}
}
