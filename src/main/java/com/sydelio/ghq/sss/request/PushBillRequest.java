package com.sydelio.ghq.sss.request;

import cn.ralrovo.base.BaseRequest;
import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.base.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 给特定的订单 添加发票
 */

public class PushBillRequest extends BaseRequest {
    /**
     * PATH : invoice
     * MOD : add
     */

    String url = AppConfig.getHost() + "invoice/add";

    /**
     * @param invoiceAmount          发票金额 ，单位：元
     * @param invoiceTitle           String		发票抬头
     * @param invoiceType            字符串	NORMAL_ELECTRONIC	发票类型
     * @param orderCode              字符串		订单编号
     * @param recipient              字符串		收件人
     * @param recipientAddressDetail 字符串		接收人详细地址
     * @param recipientArea          字符串		接收人所在区域
     * @param recipientCity          字符串		接收人所在城市
     * @param recipientMobile        字符串		接收人手机号
     * @param recipientProvince      字符串		接收人所在省份
     * @param remark                 字符串		备注
     * @param taxId                  字符串		税务登记号
     * @param gsonResponse
     */
    public void pushBill(String invoiceAmount,
                         String invoiceTitle,
                         String invoiceType,
                         String orderCode,
                         String recipient,
                         String recipientAddressDetail,
                         String recipientArea,
                         String recipientCity,
                         String recipientMobile,
                         String recipientProvince,
                         String remark,
                         String taxId,
                         IGsonResponse gsonResponse

    ) {
        Map<String, String> params = new HashMap<>();
        params.put("invoiceAmount", invoiceAmount);
        params.put("invoiceContent", "广告牌费用");
        params.put("invoiceTitle", invoiceTitle);
        params.put("invoiceTitleType", "INVOICE_PAGER");
        params.put("invoiceType", invoiceType);

        params.put("orderCode", orderCode);
        params.put("recipient", recipient);
        params.put("recipientAddressDetail", recipientAddressDetail);

        params.put("recipientArea", recipientArea);
        params.put("recipientCity", recipientCity);
        params.put("recipientMobile", recipientMobile);

        params.put("recipientProvince", recipientProvince);
        params.put("remark", remark);
        params.put("taxId", taxId);
        params.put("userCode", AppGlobalHelper.getInstance().getUserCode());

        if (!AppGlobalHelper.getInstance().isLogin()) {
            ToastHelper.showToast("请先登录");
        } else {
            post(url, params, null, gsonResponse);
        }
    }
}
