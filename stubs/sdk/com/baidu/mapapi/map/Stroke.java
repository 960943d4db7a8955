// Stand-in for Baidu map SDK's Stroke: a circle's outline; the plain map draws nothing.
package com.baidu.mapapi.map;

public class Stroke {

    public Stroke(int width, int color) {
    }
}
