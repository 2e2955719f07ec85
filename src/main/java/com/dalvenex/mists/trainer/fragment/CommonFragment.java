/*
 * Declares an empty Fragment subclass that adds no behavior of its own.
 */
package com.dalvenex.mists.trainer.fragment;

import android.support.v4.app.Fragment;

public class CommonFragment extends Fragment{
}
