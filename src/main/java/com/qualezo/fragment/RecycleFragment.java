/*
 * An empty Fragment subclass with no view or behaviour of its own.
 */
package com.qualezo.fragment;

import android.support.v4.app.Fragment;

public class RecycleFragment extends Fragment {
}
