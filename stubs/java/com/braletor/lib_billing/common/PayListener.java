// Stand-in for the channel billing SDK: the interface JKSdkCallImpl implements.
package com.braletor.lib_billing.common;

public interface PayListener {
    void paySuccess(String msg);

    void paying(String msg);

    void payFail(String msg);

    void payCancel(String msg);

    void selectPay(String msg);
}
