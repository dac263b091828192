/*
 * Reports the device's code, push token, OS version and app version to the server in one post,
 * with the OS type fixed to "Android".
 */
package com.sydelio.ghq.sss.request;

import cn.ralrovo.base.BaseRequest;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.data.BaseStatus;

import java.util.HashMap;

public class UpdateDeviceRequest extends BaseRequest {

    String updateDevice = AppConfig.getHost()+ "device/updateDevice";


    public void updateDevice(String deviceCode, String deviceToken, String osVersion,String userCode,String appVersion, IGsonResponse<BaseStatus> gsonResponse) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceCode", deviceCode);
        map.put("deviceToken", deviceToken);
        map.put("osType", "Android");
        map.put("osVersion", osVersion);
        // The userCode argument is sent under the key "ownerCode", not "userCode".
        map.put("ownerCode",userCode);
        map.put("appVersion",appVersion);


        post(updateDevice, map, BaseStatus.class, gsonResponse);
    }
}
