// Stand-in for the Baidu map SDK: InfoWindow, used by the app only as a field type.
package com.baidu.mapapi.map;

public class InfoWindow {
}
