// Stand-in for Baidu navigation SDK's BNaviInfo (a listener parameter only).
package com.baidu.navisdk.adapter.struct;

public class BNaviInfo {
}
