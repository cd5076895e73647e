/*
 * Fragment that carries one static flag, true at start and shared by every instance.
 */
package com.renbevia.velderioModule.fragments;

import android.app.Fragment;

public class AccountDetailsFragment extends Fragment {
    public static boolean sCanSave = true;
}
