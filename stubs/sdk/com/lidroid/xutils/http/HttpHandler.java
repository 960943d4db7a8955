// Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils): the handle of a running request.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
