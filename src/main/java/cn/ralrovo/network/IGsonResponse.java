/*
 * Callback delivering a parsed object, a list and a message, or an error message.
 */
package cn.ralrovo.network;

import java.util.ArrayList;

public interface IGsonResponse<T> {

    void onSuccess(T object,ArrayList<T> list,String msg);

    void onError(String msg);
}
