// Stand-in for the SlidingRootNav library: its string resource ids (the strings live in the app's res).
package com.d.a;

import com.rensarix.vanda.R;

public final class c_2 {
    public static final int srn_ex_bad_content_view = R.string.srn_ex_bad_content_view;
    public static final int srn_ex_no_menu_view = R.string.srn_ex_no_menu_view;
    public static final int srn_drawer_open = R.string.srn_drawer_open;
    public static final int srn_drawer_close = R.string.srn_drawer_close;
}
