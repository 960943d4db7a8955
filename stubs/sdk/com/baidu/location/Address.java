// Stand-in for Baidu location SDK's Address: the street address of a fix.
package com.baidu.location;

public class Address {

    public String address;
}
