// Stand-in for Baidu map SDK's MapPoi: a labelled place on the drawn map; the plain map has none.
package com.baidu.mapapi.map;

public class MapPoi {
}
