/* Plain stand-in (stubs/) for the Alibaba IM entry point: the chat kit. */
package com.alibaba.mobileim;

public class YWAPI {
    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit();
    }
}
