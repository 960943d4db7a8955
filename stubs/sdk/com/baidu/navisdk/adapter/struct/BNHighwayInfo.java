// Stand-in for Baidu navigation SDK's BNHighwayInfo (a listener parameter only).
package com.baidu.navisdk.adapter.struct;

public class BNHighwayInfo {
}
