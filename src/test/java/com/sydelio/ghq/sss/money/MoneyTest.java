/*
 * Base of the wallet, deposit and invoice tests (AppTest puts the Alipay stand-in back to unpaid
 * after every test).
 */
package com.sydelio.ghq.sss.money;

import com.sydelio.ghq.sss.base.AppConfig;
import com.sydelio.ghq.sss.testing.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public abstract class MoneyTest extends AppTest {

    protected static void clearToasts() {
        ShadowToast.reset();
    }

    /** Points the requests made from now on at a closed port, so that they fail as without a network. */
    protected static void offline() {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.SETTINGS, 0).edit()
                .putString("host", "http://127.0.0.1:1/").commit();
    }

    /** The payments the server recorded as started, one line each. */
    protected static List<String> payments() {
        List<String> l = new ArrayList<>();
        for (String line : server.log()) {
            if (line.startsWith("Payment started")) {
                l.add(line);
            }
        }
        return l;
    }
}
