/*
 * Null checks for an Intent or a Bundle; each returns true only when its argument is null.
 */
package cn.ralrovo.helpers;

import android.content.Intent;
import android.os.Bundle;

public class NullHelper {

    public static boolean isNullIntent(Intent intent) {
        if (intent == null) {
            return true;
        }
        return false;
    }

    public static boolean isNullBundle(Bundle bundle) {
        if (bundle == null) {
            return true;
        }
        return false;
    }
}
