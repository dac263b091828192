/*
 * Loads the full city list and the hot-city list with parameterless GETs against the configured
 * host, parsing the replies as CityWrapper and HotCityWrapper.
 */
package com.sydelio.ghq.sss.request;

import cn.ralrovo.base.BaseRequest;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.data.CityWrapper;
import com.sydelio.ghq.sss.data.HotCityWrapper;

public class AreaRequest extends BaseRequest {

    /**
     * Instance field, so the host is read each time an AreaRequest is constructed.
     */
    String cityList = AppConfig.getHost() + "area/city";
    /**
     * PATH : area/hot
     * MOD : city
     */

    String hotCity = AppConfig.getHost() + "area/hot/city";

    /**
     * @param gsonResponse
     */
    public void getHotCity(IGsonResponse<HotCityWrapper> gsonResponse) {
        get(hotCity, HotCityWrapper.class, gsonResponse);
    }


    public void getCityList(IGsonResponse<CityWrapper> gsonResponse) {
        get(cityList, CityWrapper.class, gsonResponse);
    }
}
