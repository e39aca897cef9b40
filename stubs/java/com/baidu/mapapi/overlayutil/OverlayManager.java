// Stand-in for the Baidu map SDK overlay helpers: OverlayManager, used by the app only as a field type.
package com.baidu.mapapi.overlayutil;

public abstract class OverlayManager {
}
