/*
 * Posts the signed-in user's code to the invoice-list endpoint and passes the reply, parsed as
 * BillListWrapper, to the callback.
 */
package com.sydelio.ghq.sss.request;

import cn.ralrovo.base.BaseRequest;
import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.data.BillListWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 获取发票列表
 */

public class BillListRequest extends BaseRequest {


    /**
     * PATH : order
     * MOD : list/invocies
     */

    String list = AppConfig.getHost() + "order/list/invocies";


    /**
     * @param gsonResponse
     */
    public void getList(IGsonResponse<BillListWrapper> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        // The user code is read from the app-wide helper at call time, and no login check is made
        // first, unlike OrderRequest.addOrder.
        params.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        post(list, params, BillListWrapper.class, gsonResponse);
    }



}
