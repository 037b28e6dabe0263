// Stand-in for the channel billing SDK: the interface JKSdkCallImpl implements.
package com.braletor.lib_billing.common;

public interface LoginListener {
    void loginSuccess(String mode, String account_name, int account_type, String open_id, String access_token, String jk_ext_info);

    void loginFail(String msg, int code);

    void logoutSuccess();

    void logoutFail(String msg, int code);
}
