/*
 * Declares an empty class with no fields or methods.
 */
package com.torviza.seeyou.been.nearby;

public class PhotoInfoList {
}
