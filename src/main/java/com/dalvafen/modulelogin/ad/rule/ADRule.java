/*
 * Two separate checks: allow gates loading and allowShow gates showing.
 */
package com.dalvafen.modulelogin.ad.rule;

/**
 * When an ad may load and when it may show.
 */
public abstract class ADRule {

    public abstract boolean allow();

    public abstract boolean allowShow();
}
