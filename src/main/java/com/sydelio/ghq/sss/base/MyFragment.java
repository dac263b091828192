/*
 * Fragment base of the app's tabs.
 */
package com.sydelio.ghq.sss.base;

import cn.ralrovo.base.BaseFragment;

public class MyFragment extends BaseFragment {
}
