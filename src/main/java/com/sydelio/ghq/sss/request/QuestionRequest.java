/*
 * Fetches the online question list, the content list and the user's search history by POSTing to
 * the configured host, and parses each reply into the wrapper type its method names. Only the
 * search-history call is tied to a user, through the user code read at call time. The online list
 * posts an empty body, and the content list filters on fixed values.
 */
package com.sydelio.ghq.sss.request;

import cn.ralrovo.base.BaseRequest;
import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.data.ContentQuestionWrapper;
import com.sydelio.ghq.sss.data.QuestionWrapper;
import com.sydelio.ghq.sss.data.SearchHistoryWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:提问的问题模块
 */

public class QuestionRequest extends BaseRequest {

    String list = AppConfig.getHost() + "customer/online/list";
    /**
     * PATH : customer/content
     * MOD : list
     */
    String contentlist = AppConfig.getHost() + "customer/content/list";

    /**
     * PATH : uer/search/history
     * MOD : list
     */

    String searchList = AppConfig.getHost() + "uer/search/history/list";


    /**
     * 获取最近访问的请求记录
     * @param gsonResponse
     */

    public void getSearchList(IGsonResponse<SearchHistoryWrapper> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        // No login check is made, so a signed-out user's code is sent as the helper returns it.
        params.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        post(searchList, params, SearchHistoryWrapper.class, gsonResponse);
    }



    /**
     * 获取当前在线的在线问答
     * @param gsonResponse
     */
    public void getOnLineList(IGsonResponse<QuestionWrapper> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        // The map is empty, so the online list is requested without filters.
        post(list, params, QuestionWrapper.class, gsonResponse);
    }

    /**
     * 获取权限内容（协议）、问答
     * @param gsonResponse
     */
    public void getContentList(IGsonResponse<ContentQuestionWrapper> gsonResponse) {
        Map<String, Object> params = new HashMap<>();
        // Fixed filters ask for NORMAL, displayed items only, and display is put in as a boolean
        // through the Object map.
        params.put("status","NORMAL");
        params.put("display",true);
        post(contentlist, params, ContentQuestionWrapper.class, gsonResponse);
    }
}
