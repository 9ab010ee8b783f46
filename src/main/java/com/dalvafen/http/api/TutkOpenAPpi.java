/*
 * A single static switch for TUTK push; it is false unless code assigns it.
 */
package com.dalvafen.http.api;

/**
 * TUTK platform switches. Push through TUTK (usable without a cloud account) is not built in.
 */
public class TutkOpenAPpi {

    public static boolean isSupportTutkPush = false;
}
