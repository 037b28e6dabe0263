// Stand-in for the com.jkjoy billing SDK: it answers every order unpaid, in one log line.
package com.jkjoy;

import android.util.Log;

public class Initialization {
    public static void toPay(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        Log.i("Initialization", "toPay not paid: iap_id=" + iapId + ", cp_order_id=" + cpOrderId + ", amount=" + realCurrencyAmount + ", currency=" + realCurrencyType);
    }
}
