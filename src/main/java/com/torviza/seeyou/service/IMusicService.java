package com.torviza.seeyou.service;

/**
 * 提供对 MusicService 实例的访问
 */
public interface IMusicService {
	/**
	 * Gives the MusicService instance itself so callers can use it directly.
	 */
	MusicService getService();
}
