// Stand-in for the engine_common SDK: the interface JKSdkCallImpl implements.
package com.braletor.engine_common.event;

public interface EventListener {
    void onEvent(int event, Object arg);
}
