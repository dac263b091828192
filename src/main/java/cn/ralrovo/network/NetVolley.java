/*
 * Wraps one Volley RequestQueue and ImageLoader in a process-wide singleton; initNetVolley must
 * create it before getInstance returns non-null. When caching is asked for and a cached entry
 * exists, the main request method answers from Volley's cache at once. Otherwise it builds a
 * string, JSON object or JSON array request, sets a 30-second timeout with two retries, and queues
 * it, passing results to an IModelResponse as strings. Headers added through addHeader go out with
 * string and JSON array requests but not with JSON object requests.
 */
package cn.ralrovo.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetVolley {

    private Context mContext;

    // volley请求队列
    private RequestQueue mRequestQueue;

    // 使用单例
    private static NetVolley sNetVolley;

    // 设置请求头部
    private HashMap<String, String> mHeader;

    // 修改网络请求超时时间
    public static final int sSOCKET_TIMEOUT_MS = 30000;

    // 加载uri图片加载
    private ImageLoader mImageLoader;

    /**
     * Created with sMAX_BITMAP_CACHE_SIZE and handed to the ImageLoader as its image cache.
     */
    private BitmapLruCache mBitmapLruCache;

    /**
     * Values for requestType that choose which Volley request class the request method builds.
     */
    public static final int REQUEST_STRING = 1;
    public static final int REQUEST_JsonObject = 2;
    public static final int REQUEST_GAOJsonArray = 3;

    // 最大图片使用空间
    private static final int sMAX_BITMAP_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / (8 * 1024 * 1024));

    private final String TAG =  "NetVolley";

    /**
     * With a null context it only logs, leaving the queue, loader and header map null; the request
     * method then returns early because the queue is null.
     */
    private NetVolley(Context context) {
        this.mContext = context;
        if (this.mContext == null) {
            Log.e(TAG, "context 不能为空 ！！！");
        } else {
            if (this.mRequestQueue == null) {
                // 初始化 RequestQueue
                this.mRequestQueue = Volley.newRequestQueue(this.mContext);
            }

            if (this.mImageLoader == null) {
                // The size is the maximum heap divided by 8 MiB, so a 256 MiB heap gives 32.
                mBitmapLruCache = new BitmapLruCache(sMAX_BITMAP_CACHE_SIZE);
                this.mImageLoader = new ImageLoader(mRequestQueue, mBitmapLruCache);
                Log.d(TAG, "图片缓存空间 ：" + sMAX_BITMAP_CACHE_SIZE);
            }

            this.mHeader = new HashMap<String, String>();
        }
    }

    /**
     * Creates the singleton on the first call; later calls keep the existing instance and ignore
     * the new context.
     */
    public static void initNetVolley(Context application) {
        getInstance(application);
    }

    private static NetVolley getInstance(Context context) {
        // Checks again inside the lock so two threads arriving together create only one instance.
        if (sNetVolley == null) {
            synchronized (NetVolley.class) {
                if (sNetVolley == null) {
                    sNetVolley = new NetVolley(context);
                }
            }
        }
        return sNetVolley;
    }

    /**
     * Returns null until initNetVolley has run.
     */
    public static NetVolley getInstance() {
        return sNetVolley;
    }

    public ImageLoader getImageLoader() {
        return this.mImageLoader;
    }

    public RequestQueue getRequestQueue() {
        return this.mRequestQueue;
    }

    /**
     * Headers stored here apply to every later string and JSON array request, because those
     * requests return this same map from getHeaders.
     */
    public void addHeader(String key, String value) {
        this.mHeader.put(key, value);
    }

    public void request(int requestType, String url, final IModelResponse modelResponse) {
        // GET with no params, body, caching or tag.
        request(Request.Method.GET, requestType, url, null, null, null, false, null, modelResponse);
    }

    public void request(String url, final JSONObject jsonObject, final IModelResponse modelResponse) {
        // POSTs the JSON object without caching; JSON object requests send no shared headers.
        request(Request.Method.POST, REQUEST_JsonObject, url, null, null, jsonObject, false, null, modelResponse);
    }

    public void request(int requestMethod, int requestType, String url, final Map<String, String> params,
                        final VolleyParams volleyParams, final JSONObject jsonObject, boolean cache,
                        String tag, final IModelResponse modelResponse) {

        if (this.mRequestQueue == null) {
            Log.e(TAG, "mRequestQueue 请求队列为空，请先初始化");
            return;
        }

        // 是否使用缓存优先
        Cache.Entry entry = mRequestQueue.getCache().get(url);
        if (cache && entry != null) {
            try {
                // Cached bytes are always decoded as UTF-8.
                String data = new String(entry.data, "UTF-8");
                modelResponse.onSuccess(data);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                modelResponse.onError(e.getMessage());
            }
        } else {
            Request resultRequest = null;
            if (requestType == REQUEST_STRING) {
                resultRequest = new StringRequest(requestMethod, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                modelResponse.onSuccess(response);
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        modelResponse.onError(error.getMessage());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams()
                            throws AuthFailureError {
                        // Volley's default getBody form-encodes these params into the body; that
                        // path is used only when volleyParams is null.
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders()
                            throws AuthFailureError {
                        return mHeader;
                    }

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        // A VolleyParams object, when given, supplies the whole body in the
                        // request's params encoding and takes precedence over params.
                        return volleyParams != null ? volleyParams
                                .encodeParameters(getParamsEncoding())
                                : super.getBody();
                    }

                };
            } else if (requestType == REQUEST_JsonObject) {
                // Sends jsonObject as the body and hands the parsed response back as a string.
                resultRequest = new JsonObjectRequest(requestMethod, url, jsonObject,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                modelResponse.onSuccess(response.toString());
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        modelResponse.onError(error.getMessage());
                    }
                }) {

                    /**
                     * 不带请求头
                     * */
                    @Override
                    public Map<String, String> getHeaders()
                            throws com.android.volley.AuthFailureError {
                        return new HashMap<String, String>();
                    }
                };
            } else if (requestType == REQUEST_GAOJsonArray) {
                // Parses array responses with GhqJsonArrayRequest and returns them as their JSON
                // string.
                resultRequest = new GhqJsonArrayRequest(requestMethod, url, jsonObject,
                        new Response.Listener<JSONArray>() {

                            @Override
                            public void onResponse(JSONArray response) {
                                modelResponse.onSuccess(response.toString());
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        modelResponse.onError(error.getMessage());
                    }
                }){
                    /**
                     * Passing some request headers
                     * */
                    @Override
                    public Map<String, String> getHeaders()
                            throws com.android.volley.AuthFailureError {
                        return mHeader;
                    }
                };
            }

            // A tag lets callers cancel these requests together through the queue's cancelAll.
            if (!TextUtils.isEmpty(tag) && resultRequest != null) {
                resultRequest.setTag(tag);
            }

            // Each attempt times out after 30 seconds and is retried up to twice with the default
            // backoff multiplier.
            resultRequest.setRetryPolicy(new DefaultRetryPolicy(
                    sSOCKET_TIMEOUT_MS, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Volley stores the response only when the same flag is set, so a later call with
            // cache true can be answered by the entry check above.
            resultRequest.setShouldCache(cache);
            this.mRequestQueue.add(resultRequest);
        }

    }


    /**
     * 加载图片
     */
    public void loadImage(String imageUrl, final ImageView imageView, final int defaultId, final int errorId) {
        // An empty URL with a positive defaultId shows only the default image and skips the
        // loader.
        if (TextUtils.isEmpty(imageUrl) && defaultId > 0) {
            imageView.setImageResource(defaultId);
        } else {
            if (defaultId > 0) {
                // The default image is shown first as a placeholder; resource ids of zero or less
                // mean none.
                imageView.setImageResource(defaultId);
            }

            this.mImageLoader.get(imageUrl,
                    new ImageLoader.ImageListener() {

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response,
                                               boolean isImmediate) {
                            // The listener can fire immediately with a null bitmap before loading
                            // finishes, so only a non-null bitmap replaces the placeholder.
                            if (response.getBitmap() != null) {
                                imageView.setImageBitmap(response
                                        .getBitmap());
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (errorId > 0) {
                                imageView.setImageResource(errorId);
                            }
                        }
                    });
        }
    }

    /**
     * 加载图片
     */
    public void loadImage(String imageUrl, final ImageView imageView) {
        // Ids of -1 load the image with no placeholder or error image.
        loadImage(imageUrl, imageView, -1, -1);
    }

}
