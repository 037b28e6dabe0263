// Stand-in for the engine_common SDK: the interface JKSdkCallImpl implements.
package com.braletor.engine_common.listener;

public interface IThirdLoginListener {
    void onSuccess(int status, String message);

    void onFail(int code, String message);
}
