/*
 * Groups user-account endpoints: verification code and login, profile read and update, identity
 * certification and share details. Each method builds a string map and hands it to the inherited
 * post with the matching wrapper class. Where a call concerns the signed-in user, the map is
 * filled with that user's code and id from AppGlobalHelper. sendCode and login send the same fixed
 * "appDomain" and "serviceDomain" values, so both calls address the same domain pair.
 */
package com.sydelio.ghq.sss.request;

import android.text.TextUtils;

import cn.ralrovo.base.BaseRequest;
import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.data.BaseStatus;
import com.sydelio.ghq.sss.data.LoginWrapper;
import com.sydelio.ghq.sss.data.ShareContentWrapper;
import com.sydelio.ghq.sss.data.UserWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class UserRequest extends BaseRequest {
    public static final String CARD_TYPE_IDCARD = "IDCARD";
    public static final String CARD_TYPE_HKMPERMIT = "HKMPERMIT";
    public static final String CARD_TYPE_PASSPORT = "PASSPORT";

    String login = AppConfig.getHost() + "user/login";
    String sendVerifyCode = AppConfig.getHost() + "sms/sendVerifyCode";
    String detail = AppConfig.getHost() + "user/detail";
    String update = AppConfig.getHost() + "user/update";
    String certification = AppConfig.getHost() + "user/identity/certificate";
    String getShareURL = AppConfig.getHost() + "share/getDownLoadDetail";

    /**
     * The user code is read from AppGlobalHelper at call time rather than passed in; the other
     * four values are put into the map as given.
     */
    public void certificate(String certificateBackPhoto, String certificatePositivePhoto, String certificateNum, String certificateType, IGsonResponse<BaseStatus> gsonResponse) {
        HashMap<String, String> map = new HashMap<>();
        map.put("certificateBackPhoto", certificateBackPhoto);
        map.put("certificatePositivePhoto", certificatePositivePhoto);
        map.put("certificateNum", certificateNum);
        map.put("certificateType", certificateType);
        map.put("userCode", AppGlobalHelper.getInstance().getUserCode());

        post(certification, map, BaseStatus.class, gsonResponse);
    }

    /**
     * code and id always come from AppGlobalHelper. Every other field is added only when
     * non-empty, so a call with all nulls posts just code and id.
     */
    public void update(String avatar, String city, String birthdayStr, String gender, String nickName, IGsonResponse<UserWrapper> gsonResponse) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", AppGlobalHelper.getInstance().getUserCode());
        map.put("id", AppGlobalHelper.getInstance().getUserId());

        if (!TextUtils.isEmpty(city)) {
            map.put("city", city);
        }

        if(!TextUtils.isEmpty(birthdayStr)) {
            // Parsing and then re-formatting normalises the string: the default lenient parser
            // turns "1990-1-5" into "1990-01-05" and ignores text after the date. A string that
            // cannot be parsed is logged and the birthday key is left out, but the rest of the
            // update is still posted.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            Date date;
            try {
                date = simpleDateFormat.parse(birthdayStr);
                birthdayStr = simpleDateFormat.format(date);
                map.put("birthdayStr", birthdayStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(avatar)) {
            map.put("avatar", avatar);
        }
        if(!TextUtils.isEmpty(gender)) {
            map.put("gender", gender);
        }
        if (!TextUtils.isEmpty(nickName)) {
            map.put("nickName", nickName);
        }

        post(update, map, UserWrapper.class, gsonResponse);
    }

    /**
     * Convenience form that reads both identifiers of the signed-in user from AppGlobalHelper.
     */
    public void getUserDetail(IGsonResponse<UserWrapper> gsonResponse) {
        getUserDetail(AppGlobalHelper.getInstance().getUserCode(), AppGlobalHelper.getInstance().getUserId(), gsonResponse);
    }

    public void getUserDetail(String userCode,String id, IGsonResponse<UserWrapper> gsonResponse) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", userCode);
        map.put("id", id);

        post(detail, map, UserWrapper.class, gsonResponse);
    }

    public void login(String phoneNum, String verifyCode, IGsonResponse<LoginWrapper> gsonResponse) {
        HashMap<String, String> map = new HashMap<>();
        // The phone number goes under "mobile" here but under "toMobile" in sendCode.
        map.put("mobile", phoneNum);
        map.put("appDomain", "sss");
        map.put("serviceDomain", "sss_login");
        map.put("verifyCode", verifyCode);

        post(login, map, LoginWrapper.class, gsonResponse);
    }

    public void sendCode(String phoneNum, IGsonResponse<BaseStatus> gsonResponse) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appDomain", "sss");
        map.put("serviceDomain", "sss_login");
        map.put("toMobile", phoneNum);

        post(sendVerifyCode, map, BaseStatus.class, gsonResponse);
    }

    /**
     * Sends an empty body.
     */
    public void getShareUrl(IGsonResponse<ShareContentWrapper> gsonResponse) {
        HashMap<String, String> map = new HashMap<>();
        post(getShareURL, map, ShareContentWrapper.class, gsonResponse);
    }
}
