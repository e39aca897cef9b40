// Stand-in for the Baidu map SDK: MapPoi, the argument type of OnMapClickListener.onMapPoiClick (never tapped here).
package com.baidu.mapapi.map;

public class MapPoi {
}
