/*
 * Starts a payment through the single endpoint pay/startPay in four variants. They differ only in
 * channel ("WX_APP" or "ALI_APP"), in payment type ("PAY_RECHARGE" or "PAY_DEPOSIT") and in the
 * response wrapper class, with the WX_APP variants using PayWxResponseWrapper. Each variant sends
 * the fee, the recharge id and the current user code from AppGlobalHelper.
 */
package com.sydelio.ghq.sss.request;

import cn.ralrovo.base.BaseRequest;
import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.data.PayResponseWrapper;
import com.sydelio.ghq.sss.data.PayWxResponseWrapper;

import java.util.HashMap;

public class WalletRequest extends BaseRequest {
    String startPay = AppConfig.getHost() + "pay/startPay";

    /**
     * fee is boxed as a Double, so any fractional part goes into the body as it is, with no
     * rounding here.
     */
    public void payWx(double fee, int rechargeId, IGsonResponse<PayWxResponseWrapper> gsonResponse) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fee", fee);
        map.put("rechargeId", rechargeId);
        map.put("payChannel", "WX_APP");
        map.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        map.put("payType", "PAY_RECHARGE");

        post(startPay, map, PayWxResponseWrapper.class, gsonResponse);
    }

    public void payAli(double fee, int rechargeId, IGsonResponse<PayResponseWrapper> gsonResponse) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fee", fee);
        map.put("rechargeId", rechargeId);
        map.put("payChannel", "ALI_APP");
        map.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        map.put("payType", "PAY_RECHARGE");

        post(startPay, map, PayResponseWrapper.class, gsonResponse);
    }

    /**
     * The deposit variants still send the id under "rechargeId"; only "payType" differs from the
     * recharge methods.
     */
    public void payWxDeposit(double fee, int rechargeId, IGsonResponse<PayWxResponseWrapper> gsonResponse) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fee", fee);
        map.put("rechargeId", rechargeId);
        map.put("payChannel", "WX_APP");
        map.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        map.put("payType", "PAY_DEPOSIT");

        post(startPay, map, PayWxResponseWrapper.class, gsonResponse);
    }

    public void payAliDeposit(double fee, int rechargeId, IGsonResponse<PayResponseWrapper> gsonResponse) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("fee", fee);
        map.put("rechargeId", rechargeId);
        map.put("payChannel", "ALI_APP");
        map.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        map.put("payType", "PAY_DEPOSIT");

        post(startPay, map, PayResponseWrapper.class, gsonResponse);
    }
}
