// Stand-in for the Baidu map SDK: OverlayOptions, what BaiduMap.addOverlay takes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
