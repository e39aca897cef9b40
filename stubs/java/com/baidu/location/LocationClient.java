// Stand-in for the Baidu location SDK: LocationClient, only created and given its options (never started).
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	public LocationClient(Context context) {
	}

	/**
	 * The options are ignored here, while the Baidu SDK applies them.
	 */
	public void setLocOption(LocationClientOption option) {
	}
}
