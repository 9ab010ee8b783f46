package com.bravora.modulemain.adapter;

/**
 * Holder of the record schedule type used by RecordScheduleDialog: a schedule is a time span on
 * chosen days of the week.
 */
public class RecordScheduleRecyclerAdapter {

    /**
     * One schedule: from/to as "HH:mm" and seven day flags, Sunday first.
     */
    public static class RecordScheduleInfo {
        private String fromTime = "00:00";
        private String toTime = "23:59";
        private final boolean[] dayChecked = new boolean[7];

        public RecordScheduleInfo() {
        }

        public RecordScheduleInfo(RecordScheduleInfo other) {
            fromTime = other.fromTime;
            toTime = other.toTime;
            System.arraycopy(other.dayChecked, 0, dayChecked, 0, dayChecked.length);
        }

        public String getFromTime() {
            return fromTime;
        }

        public void setFromTime(String fromTime) {
            this.fromTime = fromTime;
        }

        public String getToTime() {
            return toTime;
        }

        public void setToTime(String toTime) {
            this.toTime = toTime;
        }

        public boolean[] getDayChecked() {
            return dayChecked;
        }

        /**
         * True when no day is chosen.
         */
        public boolean isEmptyChecked() {
            for (boolean checked : dayChecked) {
                if (checked) {
                    return false;
                }
            }
            return true;
        }
    }
}
