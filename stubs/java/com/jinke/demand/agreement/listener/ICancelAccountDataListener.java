// Stand-in for the privacy-agreement SDK: the interface JKSdkCallImpl implements.
package com.jinke.demand.agreement.listener;

public interface ICancelAccountDataListener {
    void onSuccess(String resultStr);

    void onFail(String resultStr, int code);
}
