package com.rensarix.vanda;

/**
 * Array resource IDs, type byte 0x0d; both entries are consecutive indexes 0 and 1.
 */
public final class R$array {
    public static final int ld_activityScreenIcons=0x7f0d0000;
    public static final int ld_activityScreenTitles=0x7f0d0001;
}
