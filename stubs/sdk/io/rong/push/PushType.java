// Stand-in for Rong Cloud's io.rong.push.PushType (push SDK, not served): the channel a notice came through.
package io.rong.push;

public enum PushType { RONG }
