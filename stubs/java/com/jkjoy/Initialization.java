// SKELETON: to be filled in.
package com.jkjoy;

public class Initialization {
    public static void toPay(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) { }
}
