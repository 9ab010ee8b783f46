/*
 * Holds a signed play list and the provider's extra data as one immutable pair; both fields are
 * set once in the constructor.
 */
package com.bravora.modulemain.pojo;

/**
 * A signed play list of a cloud recording (its parts carry the signed addresses) and any extra
 * data of the provider.
 */
public class CloudSignResult {

    private final String mIndex;
    /**
     * Typed as Object, so callers must know the provider and cast it.
     */
    private final Object mExtra;

    public CloudSignResult(String index, Object extra) {
        mIndex = index;
        mExtra = extra;
    }

    public String getIndex() {
        return mIndex;
    }

    public Object getExtra() {
        return mExtra;
    }
}
