// Stand-in for Baidu map SDK's MapPoi: a named place tapped on the map (no places here).
package com.baidu.mapapi.map;

public class MapPoi {
}
