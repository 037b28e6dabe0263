/*
 * Callers hand over a Runnable to run on the game thread without seeing how it is scheduled.
 */
package com.zf3.threads;

/**
 * The engine's threads; the engine registers its implementation with ServiceLocator.
 */
public interface IThreadManager {
	void runOnGameThread(Runnable runnable);
}
