/*
 * Wraps merchant verification, deposit payment and refund, and the merchant's screen listing as
 * POSTs to the configured host, each tagged with the user code read from the app-wide helper at
 * call time. Verification has two forms, ID card or business license, which share one save
 * endpoint and differ only in typeCode and image fields. Deposit payment goes through the shared
 * startPay endpoint with payType PAY_BUSINESS_DEPOSIT and picks the WX_APP or ALI_APP channel with
 * a matching reply type. The string constants mirror status values for verification, payment and
 * service setup.
 */
package com.sydelio.ghq.sss.request;

import cn.ralrovo.base.BaseRequest;
import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.data.BaseStatus;
import com.sydelio.ghq.sss.data.BusinessDetailWrapper;
import com.sydelio.ghq.sss.data.BusinessStatusWrapper;
import com.sydelio.ghq.sss.data.MyBusinessScreenWrapper;
import com.sydelio.ghq.sss.data.PayResponseWrapper;
import com.sydelio.ghq.sss.data.PayWxResponseWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:商家认证相关
 */

public class BusinessRequest extends BaseRequest {


    /**
     * PATH : businessAuthentication
     * MOD : save
     */

    String businessCertification  = AppConfig.getHost() + "businessAuthentication/save";

    /**
     * 证件类型 1 是身份证
     */
    public static final String CERTIFICATION_TYPE_ID = "1";
    /**
     * 证件类型 2 是营业执照
     */
    public static final String CERTIFICATION_TYPE_BUSINESS = "2";


    /**
     * 还没有开始审核
     */
    public static final String UNSUBMIT = "UNSUBMIT";


    /**
     * 预审核
     */
    public static final String PRECHECKED = "PRECHECK";

    /**
     * 审核失败
     */
    public static final String CHECK_FAILED = "CHECK_FAILED";

    /**
     * 审核通过
     */
    public static final String CERTIFIED = "CERTIFIED";

    /**
     * 已禁用
     */
    public static final String DISABLED = "DISABLED";

    /**
     * 还没有充值
     */
    public static final String NOT_PAY = "NOT_PAY";

    /**
     * 可以发广告
     */
    public static final String PAY = "PAY";


    /**
     * 申请退款，申请退款之后 不能发广告
     */
    public static final String APPLY_REFUND = "APPLY_REFUND";


    /**
     * 退款 退款之后已经可以了
     */
    public static final String REFUND = "REFUND";


    /**
     * 未设置服务方式
     */
    public static final String NOT_SET = "NOT_SET";

    /**
     * 已设置服务方式
     */
    public static final String SERVE_SET = "SERVE_SET";


    /**
     * 普通状态、禁用状态
     */
    public static final String NORMAL = "NORMAL";

    /**
     * 已设置定价
     */
    public static final String PRICE_SET = "PRICE_SET";


    /**
     * 证件法标识
     */
    public static final String PRECHECK = "PRECHECK";

    /**
     * PATH : businessAuthentication
     * MOD : getDetail
     */
    String getBusinessDetail = AppConfig.getHost() + "businessAuthentication/getDetail";
    /**
     * PATH : businessAuthentication
     * MOD : getStatus
     */

    String getBusinessStatus = AppConfig.getHost() + "businessAuthentication/getStatus";


    /**
     * 充值
     */

    String startPay = AppConfig.getHost() + "pay/startPay";

    /**
     * 退回保证金
     */
    String bussinessRefund = AppConfig.getHost() + "user/apply/bussinessRefund";


    /**
     * Paged listing used by getBusinessScreen, which is the only method here that sends paging
     * values.
     */
    String getBusinessScreen = AppConfig.getHost() + "screen/getBusinessScreen";

    /**
     * 缴纳保证金
     */
    String deposit = AppConfig.getHost() + "pay/deposit";

    /**
     * @param certificatesName    证件姓名
     * @param certificatesCode    证件号吗
     * @param idFrontImage        身份证正面照片
     * @param idBackImage         身份证反面照片
     * @param gsonResponse
     */
    public void certificateByID(String certificatesName, String certificatesCode,
                                String idFrontImage, String idBackImage,
                                IGsonResponse<BaseStatus> gsonResponse) {

        // The ID-card form sends front and back image references, where the license form sends one
        // license image. The typeCode value of "1" marks the submission as this form.
        Map<String, String> params = new HashMap<>();
        params.put("certificatesName", certificatesName);
        params.put("certificatesCode", certificatesCode);
        params.put("idFrontImage", idFrontImage);
        params.put("idBackImage", idBackImage);
        // Sent as the string "PRECHECK", because PRECHECKED and PRECHECK hold the same value, so a
        // new submission always carries the pre-check status.
        params.put("authenticationStatus", PRECHECKED);
        params.put("typeCode", CERTIFICATION_TYPE_ID);
        // If no user is signed in, whatever the helper returns is sent as is, since this method
        // checks no login.
        params.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        post(businessCertification, params, BaseStatus.class, gsonResponse);
    }

    public void certificateByBusinessLicense(String certificatesName, String certificatesCode,
                                             String businessLicenseImage,
                                             IGsonResponse<BaseStatus> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("certificatesName", certificatesName);
        params.put("certificatesCode", certificatesCode);
        params.put("businessLicenseImage", businessLicenseImage);
        // Type "2" selects the business-license form. Apart from that, the body matches
        // certificateByID, including the PRECHECK status and the user code.
        params.put("typeCode", CERTIFICATION_TYPE_BUSINESS);
        params.put("authenticationStatus", PRECHECKED);
        params.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        post(businessCertification, params, BaseStatus.class, gsonResponse);
    }

    /**
     * 获取商家信息
     * @param gsonResponse
     */
    public void getBusinessDetail(IGsonResponse<BusinessDetailWrapper> gsonResponse) {
        Map<String, String> paras = new HashMap<>();
        paras.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        // The body is only the user code. getBusinessStatus sends the same single field to a
        // different path and parses a different reply type.
        post(getBusinessDetail, paras, BusinessDetailWrapper.class, gsonResponse);
    }

    /**
     * 获取商家认证状态{DISABLED}<br>
     预审核：PRECHECK<br>
     审核失败：CHECK_FAILED<br>
     审核通过：CERTIFIED<br>

     */
    public void getBusinessStatus(IGsonResponse<BusinessStatusWrapper> gsonResponse) {
        Map<String, String> paras = new HashMap<>();
        paras.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        // The reply is parsed as BusinessStatusWrapper, from which callers read the verification
        // state.
        post(getBusinessStatus, paras, BusinessStatusWrapper.class, gsonResponse);
    }



    /**
     * 微信支付
     * @param gsonResponse
     */
    public void payWxDeposit(double fee,int rechargeId,IGsonResponse<PayWxResponseWrapper> gsonResponse) {
        // The map holds Object values, so fee and rechargeId are put in as a double and an int,
        // not as strings.
        Map<String, Object> paras = new HashMap<>();
        paras.put("fee",fee);
        paras.put("rechargeId",rechargeId);
        // payAliDeposit differs from this method only in the ALI_APP channel and in parsing the
        // reply as PayResponseWrapper, so a change to one body usually belongs in both.
        paras.put("payChannel","WX_APP");
        paras.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        paras.put("payType","PAY_BUSINESS_DEPOSIT");
        post(startPay, paras, PayWxResponseWrapper.class, gsonResponse);
    }

    /**
     * 支付宝支付
     * @param gsonResponse
     */
    public void payAliDeposit(double fee,int rechargeId,IGsonResponse<PayResponseWrapper> gsonResponse) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("fee",fee);
        paras.put("rechargeId",rechargeId);
        paras.put("payChannel","ALI_APP");
        paras.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        paras.put("payType","PAY_BUSINESS_DEPOSIT");
        post(startPay, paras, PayResponseWrapper.class, gsonResponse);
    }

    /**
     * 测试
     * @param gsonResponse
     */
    public void deposit(IGsonResponse<BaseStatus> gsonResponse) {
        // Posts to pay/deposit with fee 0 and rechargeId 0 on channel WX_APP, so the caller
        // supplies no amount, unlike the startPay methods above.
        Map<String, Object> paras = new HashMap<>();
        paras.put("fee",0);
        paras.put("payChannel","WX_APP");
        paras.put("payType","PAY_BUSINESS_DEPOSIT");
        paras.put("rechargeId",0);
        paras.put("userCode",AppGlobalHelper.getInstance().getUserCode());
        post(deposit, paras, BaseStatus.class, gsonResponse);
    }


    /**
     * 归还保证金
     * @param gsonResponse
     */
    public void returnBusinessDeposit(IGsonResponse<BaseStatus> gsonResponse) {
        Map<String, Object> paras = new HashMap<>();
        // This endpoint takes the user code under the key code, not userCode.
        paras.put("code",AppGlobalHelper.getInstance().getUserCode());
        post(bussinessRefund, paras, BaseStatus.class, gsonResponse);
    }


    /**
     * 获取正在打开的屏幕
     * @param pageNum
     * @param pageSize
     * @param gsonResponse
     */
    public void getBusinessScreen(int pageNum,int pageSize,IGsonResponse<MyBusinessScreenWrapper> gsonResponse) {
        // Paging values are passed through as given, with no range check here.
        Map<String, Object> paras = new HashMap<>();
        paras.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        paras.put("pageNum", pageNum);
        paras.put("pageSize", pageSize);
        post(getBusinessScreen, paras, MyBusinessScreenWrapper.class, gsonResponse);
    }

}
