/*
 * Empty Fragment base with no behaviour of its own.
 */
package cn.ralrovo.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
