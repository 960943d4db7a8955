package com.torviza.seeyou;

/**
 * Constants shared by the base activities.
 */
public interface Constants {
}
