/*
 * Declares a class with no fields or methods of its own.
 */
package com.torviza.seeyou.been.response.technician;

public class TechnicianResp {
}
