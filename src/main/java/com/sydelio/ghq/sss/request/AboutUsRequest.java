/*
 * Fetches three content pages by appending a fixed content id (11, 12 or 13) to the shared
 * getContentDetail path under the configured host. Each public method issues a GET with no query
 * parameters and hands the reply, parsed as AboutUsWrapper, to the caller's callback. The URLs are
 * static finals, so the host is read once, when the class loads, and later host changes do not
 * reach them.
 */
package com.sydelio.ghq.sss.request;

import cn.ralrovo.base.BaseRequest;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.data.AboutUsWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:关于我们
 */

public class AboutUsRequest extends BaseRequest {


    /**
     * PATH : customer/content/getContentDetail
     * MOD : 11
     */

    public static final String ABOUTUS = AppConfig.getHost() + "customer/content/getContentDetail/11";

    /**
     * PATH : customer/content/getContentDetail
     * MOD : 12
     */

    public static final String COMMONQA = AppConfig.getHost() + "customer/content/getContentDetail/12";

    /**
     * PATH : customer/content/getContentDetail
     * MOD : 13
     */

    public static final String ENTERDESCIRBE = AppConfig.getHost() + "customer/content/getContentDetail/13";


    /**
     * 关于我们
     *
     * @param gsonResponse
     */
    public void aboutUs(IGsonResponse<AboutUsWrapper> gsonResponse) {
        get(ABOUTUS, AboutUsWrapper.class, gsonResponse);
    }

    /**
     * 常用问题
     *
     * @param gsonResponse
     */
    public void commonQA(IGsonResponse<AboutUsWrapper> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        get(COMMONQA, AboutUsWrapper.class, gsonResponse);
    }


    /**
     * 入驻说明
     *
     * @param gsonResponse
     */
    public void enterDescribe(IGsonResponse<AboutUsWrapper> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        get(ENTERDESCIRBE, AboutUsWrapper.class, gsonResponse);
    }
}
