/*
 * Wraps one SplicingInfo, which carries a SplicingDir and an iMaxLens integer, both 0 until set;
 * Splicing itself is null until setSplicing is called.
 */
package com.bravora.modulemain.pojo;

public class SplicingResult {

    private SplicingInfo Splicing;
    private String len_type;

    public SplicingInfo getSplicing() {
        return Splicing;
    }

    public void setSplicing(SplicingInfo splicing) {
        this.Splicing = splicing;
    }

    /**
     * Plain value holder; it does not validate SplicingDir or iMaxLens.
     */
    public static class SplicingInfo {

        private int SplicingDir;
        private int iMaxLens;

        public int getSplicingDir() {
            return SplicingDir;
        }

        public void setSplicingDir(int splicingDir) {
            this.SplicingDir = splicingDir;
        }

        public int getiMaxLens() {
            return iMaxLens;
        }

        public void setiMaxLens(int iMaxLens) {
            this.iMaxLens = iMaxLens;
        }
    }
}
