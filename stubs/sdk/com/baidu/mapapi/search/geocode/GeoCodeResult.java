// Stand-in for Baidu search SDK's GeoCodeResult (no forward geocoding here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
