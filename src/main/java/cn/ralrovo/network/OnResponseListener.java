/*
 * Callback for a parsed result that separates network errors from other errors.
 */
package cn.ralrovo.network;

import java.util.ArrayList;

public interface OnResponseListener<T> {
    void onSuccess(T object, ArrayList<T> list, String msg);
    void onNetError(String msg);
    void onOtherError(String msg);
}
