// Stand-in for the Baidu Map ReverseGeoCodeResult (search service, not rebuilt): no reverse geocoding is asked for
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
