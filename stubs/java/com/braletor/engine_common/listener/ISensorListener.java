// Stand-in for the engine_common SDK: the interface JKSdkCallImpl implements.
package com.braletor.engine_common.listener;

public interface ISensorListener {
    void onGravity(String gravity);

    void onGyroscope(String gyroscope);
}
