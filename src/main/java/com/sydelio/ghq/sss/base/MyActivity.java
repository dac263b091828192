/*
 * Activity base of the app's screens.
 */
package com.sydelio.ghq.sss.base;

import cn.ralrovo.base.BaseActivity;

public class MyActivity extends BaseActivity {
}
