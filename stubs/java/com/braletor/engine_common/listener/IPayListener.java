// Stand-in for the engine_common SDK: the interface JKSdkCallImpl implements.
package com.braletor.engine_common.listener;

public interface IPayListener {
    void onSuccess(int code, String msg);

    void onFail(int code, String msg);

    void onCancel(int code, String msg);

    void onProcessing(int code, String msg);
}
