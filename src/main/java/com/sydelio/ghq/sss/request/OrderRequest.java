/*
 * Wraps order, balance, recharge and deposit calls as POSTs to the configured host, parsing each
 * reply into the named wrapper type and passing it to the caller's callback. Most calls attach the
 * current user's code, read from the app-wide helper at call time, under userCode, accountUserId
 * or code depending on the endpoint. Only addOrder checks login first: when signed out it shows a
 * toast and sends nothing, so its callback is never invoked. The string constants mirror order,
 * payment and material-review statuses.
 */
package com.sydelio.ghq.sss.request;

import cn.ralrovo.base.BaseRequest;
import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.helpers.ToastHelper;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.data.AddOrderWrapper;
import com.sydelio.ghq.sss.data.BaseStatus;
import com.sydelio.ghq.sss.data.BlanceDetailWrapper;
import com.sydelio.ghq.sss.data.OrderDetailWrapper;
import com.sydelio.ghq.sss.data.OrderWrapper;
import com.sydelio.ghq.sss.data.RechargeWrapper;
import com.sydelio.ghq.sss.data.WalletWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:下单的请求
 */

public class OrderRequest extends BaseRequest {
    /**
     * PATH : order
     * MOD : list
     */

    String list = AppConfig.getHost() + "order/list";

    /**
     * PATH : order
     * MOD : add
     */

    String add = AppConfig.getHost() + "order/add";

    /**
     * PATH : order
     * MOD : get
     */
    String get = AppConfig.getHost() + "order/get";
    /**
     * PATH : order
     * MOD : cancel
     */

    String cancel = AppConfig.getHost() + "order/cancel";

    /**
     * PATH : order
     * MOD : clear
     */

    String clear = AppConfig.getHost() + "order/clear";

    /**
     * 我的余额详情
     */
    String detail = AppConfig.getHost() + "pay/detail";

    /**
     * 广告主充值
     */
    String rechargeList = AppConfig.getHost() + "recharge/list";

    /**
     * 缴纳保证金
     */
    String deposit = AppConfig.getHost() + "pay/deposit";

    /**
     * Refund path that refund() posts the user code to.
     */
    String refund = AppConfig.getHost() + "user/apply/refund";

    /**
     * PATH : pay
     * MOD : wallet
     */

    String walletDetail = AppConfig.getHost() + "pay/wallet";

    public static final String ORDER_WAITING_SERVE = "WAITING_SERVE";

    /**
     * 投放中
     */
    public static final String ORDER_IN_SERVE = "IN_SERVE";

    /**
     * 交易完成
     */
    public static final String ORDER_TRADE_FINISHED = "TRADE_FINISHED";

    /**
     * 等待付款
     */
    public static final String PAY_WAIT_PAY = "WAIT_PAY";
    public static final String PAY_NOT_PAY = "NOT_PAY";
    public static final String PAY_PAID = "PAID";

    /**
     * 清算订单
     */
    public static final String ORDER_TRADE_CANCELLED = "TRADE_CANCELLED";

    /**
     * 合成
     */
    public static final String MATERIALS_SUCCESS = "SUCCESS";

    /**
     * 待提交检查
     */
    public static final String MATERIALS_TO_CHECk = "TO_CHECK";

    /**
     * 待上传
     */
    public static final String MATERIALS_TO_UPLOAD = "TO_UPLOAD";

    /**
     * 没有通过
     */
    public static final String MATERIALS_NOT_PASS = "NOT_PASS";


    /**
     * 获取登录用户的余额详情
     * @param pageNum
     * @param pageSize
     * @param feeType 费用类型 ， CONSUME_FEE 扣费 ， ONLINE_CHARGE 充值 ，、CASH_BACK 返现'
     * @param gsonResponse
     */
    public void getBlanceDetail(int pageNum, int pageSize, String feeType, IGsonResponse<BlanceDetailWrapper> gsonResponse) {
        Map<String, Object> params = new HashMap<>();
        // The balance endpoints identify the user as accountUserId, not userCode, and getWallet
        // follows the same rule.
        params.put("accountUserId", AppGlobalHelper.getInstance().getUserCode());
        params.put("feeType", feeType);
        // Paging values go in as ints through the Object map and are not range-checked here.
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        post(detail, params, BlanceDetailWrapper.class, gsonResponse);
    }

    /**
     * 获取充值列表
     * @param gsonResponse
     */
    public void getRechargeList(IGsonResponse<RechargeWrapper> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        // The only filter is status NORMAL, and no user code is sent with this request.
        params.put("status","NORMAL");
        post(rechargeList, params, RechargeWrapper.class, gsonResponse);
    }


    /**
     * 获取用户账户余额详情
     *
     * @param gsonResponse
     */
    public void getWallet(IGsonResponse<WalletWrapper> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("accountUserId", AppGlobalHelper.getInstance().getUserCode());
        post(walletDetail, params, WalletWrapper.class, gsonResponse);
    }


    /**
     * 获得订单详情
     *
     * @param orderCode
     * @param gsonResponse
     */
    public void getOrder(String orderCode, IGsonResponse<OrderDetailWrapper> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        // Identified by both the user code and the order code, and cancelOrder sends the same pair
        // to the cancel path.
        params.put("orderCode", orderCode);
        post(get, params, OrderDetailWrapper.class, gsonResponse);
    }

    /**
     * 取消订单
     *
     * @param orderCode
     * @param gsonResponse
     */
    public void cancelOrder(String orderCode, IGsonResponse<BaseStatus> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        params.put("orderCode", orderCode);
        post(cancel, params, BaseStatus.class, gsonResponse);
    }

    /**
     * @param advertBeginTime
     * @param advertEndTime
     * @param advertNum
     * @param screenSelfCode
     * @param gsonResponse
     */
    public void addOrder(String advertBeginTime, String advertEndTime, String advertNum,
                         String screenSelfCode, IGsonResponse<AddOrderWrapper> gsonResponse) {

        // Dates and advert count are strings passed through unparsed, so this method does no
        // format or range checking.
        Map<String, String> params = new HashMap<>();
        params.put("advertBeginTime", advertBeginTime);
        params.put("advertEndTime", advertEndTime);
        params.put("advertNum", advertNum);
        params.put("screenSelfCode", screenSelfCode);

        // Login is checked after the map is built. When signed out, a toast shows and no request
        // goes out, so gsonResponse gets no success or failure call and a caller waiting on it
        // sees nothing.
        if (!AppGlobalHelper.getInstance().isLogin()) {
            ToastHelper.showToast("请先登录");
        } else {
            params.put("userCode", AppGlobalHelper.getInstance().getUserCode());
            post(add, params, AddOrderWrapper.class, gsonResponse);
        }
    }

    /**
     * @param pageNum
     * @param pageSize
     * @param gsonResponse
     */
    public void getOrderList(int pageNum, int pageSize, IGsonResponse<OrderWrapper> gsonResponse) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // Unlike most calls here, this one sends the user code after the paging fields, but order
        // in a map does not matter.
        params.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        post(list, params, OrderWrapper.class, gsonResponse);
    }

    /**
     * 清空订单
     * @param code
     * @param gsonResponse
     */
    public void orderClear(String code, IGsonResponse<BaseStatus> gsonResponse) {
        Map<String, Object> params = new HashMap<>();
        // Sends the code given by the caller under code and the user's code under userCode.
        params.put("code", code);
        params.put("userCode",AppGlobalHelper.getInstance().getUserCode());
        post(clear, params, BaseStatus.class, gsonResponse);
    }

    /**
     * 预支付保证金
     * @param gsonResponse
     */
    public void deposit(double fee,IGsonResponse<BaseStatus> gsonResponse) {
        Map<String, Object> paras = new HashMap<>();
        // The fee comes from the caller, but channel WX_APP, payType PAY_DEPOSIT and rechargeId 0
        // are fixed. BusinessRequest.deposit posts to the same path with PAY_BUSINESS_DEPOSIT and
        // fee 0.
        paras.put("fee",fee);
        //此处为测试
        paras.put("payChannel","WX_APP");
        paras.put("payType","PAY_DEPOSIT");
        paras.put("rechargeId",0);
        paras.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        post(deposit, paras, BaseStatus.class, gsonResponse);
    }


    /**
     * 申请退款
     * @param gsonResponse
     */
    public void refund( IGsonResponse<BaseStatus> gsonResponse) {
        Map<String, Object> paras = new HashMap<>();
        // The user code goes under the key code, as in BusinessRequest.returnBusinessDeposit, but
        // it is posted to user/apply/refund instead of bussinessRefund.
        paras.put("code",AppGlobalHelper.getInstance().getUserCode());
        post(refund, paras, BaseStatus.class, gsonResponse);
    }


}
