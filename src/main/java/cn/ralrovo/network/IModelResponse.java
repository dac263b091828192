/*
 * Callback receiving the raw response string on success, or an error message.
 */
package cn.ralrovo.network;

public interface IModelResponse {

    void onSuccess(String response);

    void onError(String msg);
}
