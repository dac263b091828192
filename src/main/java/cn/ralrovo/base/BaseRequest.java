/*
 * Sends HTTP requests through the NetVolley singleton and turns the text reply into Gson-parsed
 * beans for an IGsonResponse callback. Each method builds its own anonymous IModelResponse that
 * follows the same rule. A null class skips parsing. A reply starting with "{" becomes one bean,
 * and one starting with "[" becomes a list. The raw string is always passed along.
 */
package cn.ralrovo.base;

import android.text.TextUtils;

import cn.ralrovo.network.IGsonResponse;
import cn.ralrovo.network.IModelResponse;
import cn.ralrovo.network.NetVolley;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 基础网络请求
 */
public class BaseRequest {

    String TAG = "BaseRequest";


    /**
     * Sends the map as a form-style POST. The other positional arguments go to NetVolley exactly
     * as written.
     */
    public <T> void postString(String url, HashMap params, final Class<T> className, final IGsonResponse<T> gsonResponse) {
        NetVolley.getInstance().request(Request.Method.POST, NetVolley.REQUEST_STRING, url, params, null, null, false, null, new IModelResponse() {
            @Override
            public void onSuccess(String response) {
                if (gsonResponse != null) {
                    T bean = null;
                    ArrayList<T> beanList = null;
                    // Without a target class, both parsed results stay null and only the raw text
                    // is delivered.
                    if (className == null) {
                        gsonResponse.onSuccess(bean, beanList, response);
                    } else {
                        // Only the first character decides the shape. For example, "[{...}]" sets
                        // beanList and leaves bean null. A reply like "ok" leaves both null but
                        // still reaches onSuccess with the text.
                        if (response.startsWith("{")) {
                            bean = new Gson().fromJson(response, className);
                        } else if (response.startsWith("[")) {
                            beanList = new Gson().fromJson(response, TypeToken.getParameterized(ArrayList.class, className).getType());
                        }
                        gsonResponse.onSuccess(bean, beanList, response);
                    }
                }
            }


            @Override
            public void onError(String msg) {
                if (gsonResponse != null) {
                    // A null or empty message becomes "", so callers never receive null here.
                    gsonResponse.onError(TextUtils.isEmpty(msg) ? "" : msg);
                }
            }
        });
    }

    public <T> void post(String url, Map params, final Class<T> className, final IGsonResponse<T> gsonResponse) {
        // Wraps the map as a JSON object and delegates to the JSONObject overload, so both
        // variants share one parsing path.
        JSONObject jsonObj = new JSONObject(params);
        post(url, jsonObj, className, gsonResponse);
    }

    public <T> void post(String url, JSONObject params, final Class<T> className, final IGsonResponse<T> gsonResponse) {

        // Uses NetVolley's shorter request overload, which takes a JSON body directly.
        NetVolley.getInstance().request(url, params, new IModelResponse() {
            @Override
            public void onSuccess(String response) {
                if (gsonResponse != null) {
                    T bean = null;
                    ArrayList<T> beanList = null;
                    if (className == null) {
                        gsonResponse.onSuccess(bean, beanList, response);
                    } else {
                        if (response.startsWith("{")) {
                            bean = new Gson().fromJson(response, className);
                        } else if (response.startsWith("[")) {
                            beanList = new Gson().fromJson(response, TypeToken.getParameterized(ArrayList.class, className).getType());
                        }
                        gsonResponse.onSuccess(bean, beanList, response);
                    }
                }
            }


            @Override
            public void onError(String msg) {
                if (gsonResponse != null) {
                    gsonResponse.onError(TextUtils.isEmpty(msg) ? "" : msg);
                }
            }
        });
    }

    public <T> void get(String url, final Class<T> className, final IGsonResponse<T> gsonResponse) {
        NetVolley.getInstance().request(Request.Method.GET, NetVolley.REQUEST_STRING, url, null, null, null, false, null, new IModelResponse() {
            @Override
            public void onSuccess(String response) {
                if (gsonResponse != null) {
                    T bean = null;
                    ArrayList<T> beanList = null;
                    if (className == null) {
                        gsonResponse.onSuccess(bean, beanList, response);
                    } else {
                        if (response.startsWith("{")) {
                            bean = new Gson().fromJson(response, className);
                        } else if (response.startsWith("[")) {
                            beanList = new Gson().fromJson(response, TypeToken.getParameterized(ArrayList.class, className).getType());
                        }
                        gsonResponse.onSuccess(bean, beanList, response);
                    }
                }
            }


            @Override
            public void onError(String msg) {
                if (gsonResponse != null) {
                    // Unlike the POST variants, this passes the message on as received, without
                    // turning it into "".
                    gsonResponse.onError(msg);
                }
            }
        });
    }
}
