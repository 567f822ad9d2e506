package com.ad;

/**
 * Reward-video events for the game: 1 reward, 4 exposure, 2 close, 3 error.
 */
public interface AdToEgCallBack {
	void run(int code);
}
