package com.sydelio.ghq.sss.request;

import cn.ralrovo.base.BaseRequest;
import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.data.BaseStatus;
import com.sydelio.ghq.sss.data.MessageWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息请求
 */

public class MessageRequest extends BaseRequest{
    String listNotifications =AppConfig.getHost() + "notification/listNotifications";
    String readAll = AppConfig.getHost() + "notification/readall";
    String readOne = AppConfig.getHost() + "notification/read";


    /**
     * @param gsonResponse
     */
    public void getListMeassge(IGsonResponse<MessageWrapper> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("reciver", AppGlobalHelper.getInstance().getUserCode());
        post(listNotifications, params, MessageWrapper.class, gsonResponse);
    }

    /**
     * 读取所有消息
     * @param gsonResponse
     */
    public void readAllMsg(IGsonResponse<BaseStatus> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("reciver", AppGlobalHelper.getInstance().getUserCode());
        post(readAll, params,  BaseStatus.class, gsonResponse);
    }


    /**
     * @param id 消息通知 id
     *           this.id	Integer	否		ID
     *           this.reciver	String	否		接收人编号
     *           this.remark	String	否		备注
     *           this.title	String	是		标题
     *           this.content	String	是		内容
     *           this.status	String	否	NORMAL	状态
     *           this.type	String	否	SYSTEM	类型
     *           this.createTime	String	否		发送时间
     *           this.readTime	String	否		阅读时间
     * @param gsonResponse
     */
    public void readOneMsg(int id, IGsonResponse<BaseStatus> gsonResponse) {
        Map<String, Object> params = new HashMap<>();
        params.put("id",id);
        post(readOne, params,  BaseStatus.class, gsonResponse);
    }

}
