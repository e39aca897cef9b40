// Stand-in for the Baidu location SDK: LocationClientOption, the setters the app calls (nothing reads them here).
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
