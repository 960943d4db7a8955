// Stand-in for Baidu navigation SDK's RGLineItem (a listener parameter only).
package com.baidu.navisdk.ui.routeguide.model;

public class RGLineItem {
}
