/*
 * Declares a class with no fields or methods of its own.
 */
package com.torviza.seeyou.been.response.rescue;

public class RescueResp {
}
