package com.rensarix.vanda;

/**
 * Animator resource IDs share the 0x7f package byte but use type byte 0x06, so they never collide
 * with anim IDs.
 */
public final class R$animator {
    public static final int card_flip_left_in=0x7f060000;
    public static final int card_flip_left_out=0x7f060001;
    public static final int card_flip_right_in=0x7f060002;
    public static final int card_flip_right_out=0x7f060003;
    public static final int design_appbar_state_list_animator=0x7f060004;
    public static final int rotation=0x7f060005;
    public static final int rotation_reverse=0x7f060006;
}
