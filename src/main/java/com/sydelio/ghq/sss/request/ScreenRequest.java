/*
 * Wraps a set of screen-related server endpoints. Each public method builds a request body as a
 * map, or takes a ready JSONObject, and adds fixed values; most calls also add the device position
 * read from AppConfig. It then passes the URL, the body, the wrapper class matching the callback's
 * type and the callback to the inherited post. Endpoint URLs are built once per instance from
 * AppConfig.getHost(), so the class holds no other state and its methods can be called in any
 * order.
 */
package com.sydelio.ghq.sss.request;

import android.text.TextUtils;

import cn.ralrovo.base.BaseRequest;
import cn.ralrovo.helpers.AppGlobalHelper;
import cn.ralrovo.network.IGsonResponse;

import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.data.BaseStatus;
import com.sydelio.ghq.sss.data.CategoryWrapper;
import com.sydelio.ghq.sss.data.ScreenCategoryWrapper;
import com.sydelio.ghq.sss.data.ScreenCountWrapper;
import com.sydelio.ghq.sss.data.ScreenDetailWrapper;
import com.sydelio.ghq.sss.data.ScreenPriceWrapper;
import com.sydelio.ghq.sss.data.ScreenRecommendWrapper;
import com.sydelio.ghq.sss.data.ScreenShowDtoWrapper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ScreenRequest extends BaseRequest {
    public static final String SORT_DEFAULT = "DEFAULT";
    public static final String SORT_PRICE_DESC = "PRICE_DESC";
    public static final String SORT_PRICE_ASC = "PRICE_ASC";
    public static final String SORT_DISTANCE_DESC = "DISTANCE_DESC";
    public static final String SORT_DISTANCE_ASC = "DISTANCE_ASC";

    /**
     * These URL fields are initialised when the object is constructed, so a host change in
     * AppConfig after that point is not seen by an existing instance; a new ScreenRequest must be
     * created to pick it up.
     */
    String screenCategoryList = AppConfig.getHost()+"screen/category/list";
    String screenCount = AppConfig.getHost()+"screen/nearby/count";
    String screenRecommend = AppConfig.getHost()+"screen/nearby/recommend";
    String screenCategoryFilter = AppConfig.getHost()+"screen/category/list/filter";
    String screenCategoryDistance = AppConfig.getHost()+"screen/category/list/distance";
    String screenFilterList = AppConfig.getHost()+"screen/filter";
    String screenPriceList = AppConfig.getHost()+"screen/price/search/list";
    String screenDetail = AppConfig.getHost()+"screen/getDetail";
    String screenDetailByScan = AppConfig.getHost()+"screen/getDetail/ByScreenCode";
    String nearby = AppConfig.getHost()+ "screen/nearby";
    String search = AppConfig.getHost()+ "screen/search";
    String addMaterial = AppConfig.getHost()+ "material/add";

    /**
     * The material list is nested unchanged under "materialList". The current user code from
     * AppGlobalHelper and the order and screen codes are sent with it.
     */
    public void addMaterial(String orderCode,String screenSelfCode,ArrayList<HashMap<String, String>> materialList, IGsonResponse<BaseStatus> gsonResponse) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        map.put("orderCode",orderCode);
        map.put("screenSelfCode",screenSelfCode);
        map.put("materialList",materialList);

        post(addMaterial, map, BaseStatus.class, gsonResponse);
    }

    /**
     * Builds a paged search body: type goes under "orderType", city and position are read from
     * AppConfig at call time, and the user code comes from AppGlobalHelper.
     */
    public void search(String type, int pageNum, int pageSize,String screenName, IGsonResponse<ScreenShowDtoWrapper> gsonResponse) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Double> location = new HashMap<>();
        map.put("orderType", type);
        map.put("cityCode", AppConfig.cityCode);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("userCode", AppGlobalHelper.getInstance().getUserCode());
        location.put("lat", AppConfig.sLat);
        location.put("lon", AppConfig.sLon);
        map.put("location", location);
        // TextUtils.isEmpty is true for both null and "", so either case omits the screenName key
        // entirely.
        if (!TextUtils.isEmpty(screenName))
            map.put("screenName", screenName);
        // Status is fixed to "NORMAL"; this method offers no way to send another status.
        map.put("status", "NORMAL");

        post(search, map, ScreenShowDtoWrapper.class, gsonResponse);
    }

    /**
     * Unlike search, this sends only the order type and the current AppConfig position, with no
     * paging, city or user code.
     */
    public void getNearbyScreen( String type, IGsonResponse<ScreenShowDtoWrapper> gsonResponse) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Double> location = new HashMap<>();
        location.put("lat", AppConfig.sLat);
        location.put("lon", AppConfig.sLon);
        map.put("orderType", type);
        map.put("location",location);

        post(nearby, map, ScreenShowDtoWrapper.class, gsonResponse);
    }

    /**
     * Both detail lookups send the same position object. They differ only in endpoint and in the
     * key holding the code: "code" here, "screenCode" in getScreenDetailFromScan.
     */
    public void getScreenDetail(String code, IGsonResponse<ScreenDetailWrapper> gsonResponse) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Double> location = new HashMap<>();
        location.put("lat", AppConfig.sLat);
        location.put("lon", AppConfig.sLon);
        map.put("code", code);
        map.put("location", location);

        post(screenDetail, map, ScreenDetailWrapper.class, gsonResponse);
    }

    public void getScreenDetailFromScan(String code, IGsonResponse<ScreenDetailWrapper> gsonResponse) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Double> location = new HashMap<>();
        location.put("lat", AppConfig.sLat);
        location.put("lon", AppConfig.sLon);
        map.put("screenCode", code);
        map.put("location", location);

        post(screenDetailByScan, map, ScreenDetailWrapper.class, gsonResponse);
    }

    /**
     * The price list request carries only the fixed status "NORMAL".
     */
    public void getScreenPriceList(IGsonResponse<ScreenPriceWrapper> gsonResponse) {
        HashMap<String, String> map = new HashMap<>();
        map.put("status", "NORMAL");
        post(screenPriceList, map, ScreenPriceWrapper.class, gsonResponse);
    }

    /**
     * Mutates the caller's map in place, adding "location" and the price bounds and overwriting
     * any keys of the same names. The same map object is then posted, so a reused map keeps these
     * entries.
     */
    public void getScreenFilterList( int maxPrice, int minPrice, HashMap<String, Object> map, IGsonResponse<ScreenRecommendWrapper> gsonResponse) {
        HashMap<String, Double> location = new HashMap<>();
        location.put("lat", AppConfig.sLat);
        location.put("lon", AppConfig.sLon);
        map.put("location", location);
        // A negative bound is left out of the body, while zero is sent as a real bound. Example:
        // maxPrice -1 and minPrice 0 send only "minPrice": 0.
        if (maxPrice >= 0){
            map.put("maxPrice",maxPrice);
        }
        if (minPrice >= 0){
            map.put("minPrice",minPrice);
        }

        post(screenFilterList, map, ScreenRecommendWrapper.class, gsonResponse);
    }

    /**
     * Posts the JSONObject exactly as given to the same filter endpoint. No location or price keys
     * are added here, so the caller must include any it needs.
     */
    public void getScreenFilterList(JSONObject o, IGsonResponse<ScreenRecommendWrapper> gsonResponse) {
        post(screenFilterList, o, ScreenRecommendWrapper.class, gsonResponse);
    }

    /**
     * Sends only the current AppConfig city code, with no position.
     */
    public void getScreenCategoryDistance(IGsonResponse<CategoryWrapper> gsonResponse) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cityCode", AppConfig.cityCode);

        post(screenCategoryDistance, map, CategoryWrapper.class, gsonResponse);
    }

    /**
     * Both category requests send an empty body and differ only in endpoint and response wrapper.
     */
    public void getScreenCategoryFilter(IGsonResponse<CategoryWrapper> gsonResponse) {
        HashMap<String, String> map = new HashMap<>();
        post(screenCategoryFilter, map, CategoryWrapper.class, gsonResponse);
    }

    public void getScreenCategoryList(IGsonResponse<ScreenCategoryWrapper> gsonResponse) {
        HashMap<String, String> map = new HashMap<>();
        post(screenCategoryList, map, ScreenCategoryWrapper.class, gsonResponse);
    }

    /**
     * Uses the coordinates passed in rather than AppConfig.sLat/sLon, so the count can be asked
     * for around any point.
     */
    public void getScreenCount(double lat, double lon, IGsonResponse<ScreenCountWrapper> gsonResponse) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Double> location = new HashMap<>();
        location.put("lat", lat);
        location.put("lon", lon);
        map.put("location", location);

        post(screenCount, map, ScreenCountWrapper.class, gsonResponse);
    }

    /**
     * Delegates with areaCodes null, which the isEmpty check below treats as absent, so no
     * "areaCodes" key is sent.
     */
    public void getScreenRecommend(double lat, double lon, int pageNum, int pageSize, boolean recommend, IGsonResponse<ScreenRecommendWrapper> gsonResponse) {
        getScreenRecommend(lat, lon, pageNum, pageSize, recommend, null, gsonResponse);
    }

    /**
     * Coordinates come from the parameters, not from AppConfig. Paging, the recommend flag and the
     * fixed status "NORMAL" are always sent.
     */
    public void getScreenRecommend(double lat, double lon, int pageNum, int pageSize, boolean recommend, String areaCodes, IGsonResponse<ScreenRecommendWrapper> gsonResponse) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Double> location = new HashMap<>();
        location.put("lat", lat);
        location.put("lon", lon);
        map.put("location", location);

        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("recommend", recommend);
        map.put("status", "NORMAL");

        // areaCodes is forwarded as one unsplit string, and only when it is non-empty.
        if (!TextUtils.isEmpty(areaCodes)) {
            map.put("areaCodes", areaCodes);
        }

        post(screenRecommend, map, ScreenRecommendWrapper.class, gsonResponse);
    }
}
