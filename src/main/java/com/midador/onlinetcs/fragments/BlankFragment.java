/*
 * An empty support Fragment subclass with no members of its own.
 */
package com.midador.onlinetcs.fragments;

import android.support.v4.app.Fragment;

public class BlankFragment extends Fragment {
}
