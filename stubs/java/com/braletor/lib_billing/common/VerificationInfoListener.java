// Stand-in for the channel billing SDK: the interface JKSdkCallImpl implements.
package com.braletor.lib_billing.common;

public interface VerificationInfoListener {
    void verificationSuccess(int age);

    void verificationFail(String msg, int code);
}
