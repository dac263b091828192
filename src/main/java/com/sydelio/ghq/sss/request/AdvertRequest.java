/*
 * Posts advert and banner queries to the configured host and passes each reply, parsed as
 * AdvertWrapper, to the caller's callback. Banners are selected by city code and adverts by a
 * position name.
 */
package com.sydelio.ghq.sss.request;

import cn.ralrovo.base.BaseRequest;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.data.AdvertWrapper;

import java.util.HashMap;
import java.util.Map;

public class AdvertRequest extends BaseRequest{

    /**
     * Position names a caller can pass to listAdvert.
     */
    public static final String POSITION_FEED_HOME = "FEED_HOME";
    public static final String POSITION_NEAR_BY = "NEAR_BY";
    public static final String POSITION_MY_HOME = "MY_HOME";

    /**
     * Instance fields, so each new AdvertRequest reads the host when it is constructed.
     */
    String advertListByPositionName = AppConfig.getHost() + "advert/listByPositionName";
    String banner = AppConfig.getHost() + "banner/getBannerByLocationOrCityCode";

  
    /**
     * @param gsonResponse
     */
    public void getBanner(String cityCode,IGsonResponse<AdvertWrapper> gsonResponse) {
        Map<String, Object> params = new HashMap<>();
        params.put("cityCode",cityCode);
        post(banner, params, AdvertWrapper.class, gsonResponse);
    }

    public void listAdvert(String position,IGsonResponse<AdvertWrapper> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("positionName",position);
        post(advertListByPositionName, params, AdvertWrapper.class, gsonResponse);
    }

    public void getFirstAdvert(IGsonResponse<AdvertWrapper> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        // Uses a fixed position name, so it posts to the same endpoint as listAdvert but takes no
        // input from the caller.
        params.put("positionName","SYSTEM_START");
        post(advertListByPositionName, params, AdvertWrapper.class, gsonResponse);
    }
}
