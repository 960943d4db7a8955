// Stand-in for Baidu navigation SDK's BNRoadCondition (a listener parameter only).
package com.baidu.navisdk.adapter.struct;

public class BNRoadCondition {
}
