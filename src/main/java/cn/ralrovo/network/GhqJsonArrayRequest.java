/*
 * Volley request that parses the response body as a JSON array and can send a JSON object as the
 * request body. The bytes are decoded with the charset from the response headers, falling back to
 * UTF-8. A failure to decode or parse becomes a ParseError for the error listener. The response's
 * cache headers are kept with the parsed result.
 */
package cn.ralrovo.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GhqJsonArrayRequest extends JsonRequest<JSONArray>{

    public GhqJsonArrayRequest(String url, Response.Listener<JSONArray> listener,
                               Response.ErrorListener errorListener) {
        // The short form is a GET with no body.
        super(Method.GET, url, null, listener, errorListener);
    }

    public GhqJsonArrayRequest(int method, String url, JSONObject jsonObject,
                               Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, (jsonObject == null ? null : jsonObject.toString()), listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
