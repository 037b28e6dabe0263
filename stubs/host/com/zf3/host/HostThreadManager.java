// Stand-in for the engine's IThreadManager: runs the runnable on the calling thread.
package com.zf3.host;

import com.zf3.threads.IThreadManager;

public class HostThreadManager implements IThreadManager {
	@Override
	public void runOnGameThread(Runnable runnable) {
		runnable.run();
	}
}
