// Stand-in for the engine_common SDK: the interface JKSdkCallImpl implements.
package com.braletor.engine_common.listener;

public interface ILoaderLister {
    void onSuccess();

    void onFail();
}
