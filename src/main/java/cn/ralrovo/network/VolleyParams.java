/*
 * A string map that can turn itself into a URL-encoded form body.
 */
package cn.ralrovo.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单请求参数，编码为请求体
 */
public class VolleyParams extends HashMap<String, String> {

    /**
     * Builds key=value pairs joined by '&', with each side URL-encoded in paramsEncoding, then
     * converts the text to bytes in the same encoding. Pair order follows HashMap iteration, and
     * an unknown encoding name is rethrown as a RuntimeException.
     */
    public byte[] encodeParameters(String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : entrySet()) {
                if (encodedParams.length() > 0) {
                    encodedParams.append('&');
                }
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
