/*
 * Base of the wallet, deposit and invoice tests (AppTest puts the Alipay stand-in back to unpaid
 * after every test).
 */
package com.sydelio.ghq.sss.money;

import com.sydelio.ghq.sss.testing.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowToast;

public abstract class MoneyTest extends AppTest {

    protected static void clearToasts() {
        ShadowToast.reset();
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
