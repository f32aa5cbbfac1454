package com.rensarix.vanda;

/**
 * Generated Android resource IDs for animation resources. Each value packs a package byte (0x7f
 * for the app), a type byte (0x05 for anim here) and a 16-bit entry index, so abc_fade_in at
 * 0x7f050000 is entry 0 and view_zoom_out at 0x7f050037 is entry 55. The numbers are assigned by
 * the resource build step and can shift whenever resources are added or removed, so code should
 * refer to these names, never to the literal values, and should not store them across builds.
 */
public final class R$anim {
    /**
     * Entries run in alphabetical order by resource name with consecutive indexes, which is why
     * library and app animations are interleaved.
     */
    public static final int abc_fade_in=0x7f050000;
    public static final int abc_fade_out=0x7f050001;
    public static final int abc_grow_fade_in_from_bottom=0x7f050002;
    public static final int abc_popup_enter=0x7f050003;
    public static final int abc_popup_exit=0x7f050004;
    public static final int abc_shrink_fade_out_from_bottom=0x7f050005;
    public static final int abc_slide_in_bottom=0x7f050006;
    public static final int abc_slide_in_top=0x7f050007;
    public static final int abc_slide_out_bottom=0x7f050008;
    public static final int abc_slide_out_top=0x7f050009;
    public static final int accelerate_cubic=0x7f05000a;
    public static final int accelerate_quart=0x7f05000b;
    public static final int accelerate_quint=0x7f05000c;
    public static final int activity_close_enter=0x7f05000d;
    public static final int activity_close_exit=0x7f05000e;
    public static final int activity_open_enter=0x7f05000f;
    public static final int activity_open_exit=0x7f050010;
    public static final int anim_address_bar=0x7f050011;
    public static final int anim_close_folder_view=0x7f050012;
    public static final int anim_new_folder_view=0x7f050013;
    public static final int decelerate_cubic=0x7f050014;
    public static final int decelerate_quart=0x7f050015;
    public static final int decelerate_quint=0x7f050016;
    public static final int design_bottom_sheet_slide_in=0x7f050017;
    public static final int design_bottom_sheet_slide_out=0x7f050018;
    public static final int design_fab_in=0x7f050019;
    public static final int design_fab_out=0x7f05001a;
    public static final int design_snackbar_in=0x7f05001b;
    public static final int design_snackbar_out=0x7f05001c;
    public static final int fade_in=0x7f05001d;
    public static final int fade_in_fast=0x7f05001e;
    public static final int fade_out=0x7f05001f;
    public static final int fade_out_fast=0x7f050020;
    public static final int fade_out_slow=0x7f050021;
    public static final int fragment_close_exit=0x7f050022;
    public static final int fragment_close_exit_reverse=0x7f050023;
    public static final int fragment_open_enter=0x7f050024;
    public static final int fragment_open_enter_reverse=0x7f050025;
    public static final int modal_activity_close_enter=0x7f050026;
    public static final int modal_activity_close_exit=0x7f050027;
    public static final int modal_activity_open_enter=0x7f050028;
    public static final int modal_activity_open_exit=0x7f050029;
    public static final int no_anim=0x7f05002a;
    public static final int popup_flyout_hide=0x7f05002b;
    public static final int popup_flyout_show=0x7f05002c;
    public static final int splash_out=0x7f05002d;
    public static final int view_blink=0x7f05002e;
    public static final int view_bounce=0x7f05002f;
    public static final int view_fade_in=0x7f050030;
    public static final int view_fade_out=0x7f050031;
    public static final int view_move=0x7f050032;
    public static final int view_rotate=0x7f050033;
    public static final int view_slide_down=0x7f050034;
    public static final int view_slide_up=0x7f050035;
    public static final int view_zoom_in=0x7f050036;
    public static final int view_zoom_out=0x7f050037;
}
