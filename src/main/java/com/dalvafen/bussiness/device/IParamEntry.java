package com.dalvafen.bussiness.device;

/**
 * Connection parameters a device hands to its connector together with its event entry (for
 * example the account keys of a third-party platform).
 */
public interface IParamEntry {
}
