package com.soldetec.business.prefaceio;

import androidx.fragment.app.Fragment;

/** Base of the app's fragments (androidx). */
public class PrefaceIOBaseFragment extends Fragment {
}
