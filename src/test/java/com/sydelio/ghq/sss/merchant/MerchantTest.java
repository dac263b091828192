/*
 * Base of the merchant tests. They use the shared server replacement, not one of their own, since
 * AboutUsRequest keeps the host it first read in static fields. The states that the platform's
 * staff set outside the app (review, refund, fee) are put directly in the server.
 */
package com.sydelio.ghq.sss.merchant;

import cn.ralrovo.helpers.AppGlobalHelper;

import com.google.gson.JsonObject;
import com.sydelio.ghq.sss.testing.AppTest;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

public abstract class MerchantTest extends AppTest {

    /** The merchant state of the signed-in user as the server has it now. */
    protected static JsonObject status() {
        return post("businessAuthentication/getStatus", "{\"userCode\":\"" + AppGlobalHelper.getInstance().getUserCode() + "\"}")
                .getAsJsonObject("data");
    }

    protected static JsonObject detail() {
        return post("businessAuthentication/getDetail", "{\"userCode\":\"" + AppGlobalHelper.getInstance().getUserCode() + "\"}")
                .getAsJsonObject("data");
    }

    /** Sets a state of the signed-in user that only the platform's staff change (review, refund) outside the app. */
    protected static void staffSets(String field, Object value) {
        try {
            Field users = StubServer.class.getDeclaredField("users");
            users.setAccessible(true);
            Object user = ((Map<?, ?>) users.get(server)).get(AppGlobalHelper.getInstance().getUserCode());
            Field f = user.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(user, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
