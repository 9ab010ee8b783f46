/*
 * Describes one immutable coloured range for the seek bar to draw between start and end.
 */
package com.bravora.modulemain.pojo;

/**
 * A coloured stretch of a SubsectionSeekBar, from start to end in the bar's units.
 */
public class SectionBean {

    private final int color;
    private final int start;
    private final int end;
    /**
     * Tells the bar whether to draw this stretch with rounded ends.
     */
    private final boolean round;

    public SectionBean(int color, int start, int end, boolean round) {
        this.color = color;
        this.start = start;
        this.end = end;
        this.round = round;
    }

    public int getColor() {
        return color;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean isRound() {
        return round;
    }
}
