/*
 * Plain beans that hold parsed help content. HelpsBean and RowsBean are Serializable, which lets a
 * whole topic be put into an Intent or Bundle, as long as the lists it uses are serializable too.
 */
package com.bravora.commonutils.odm;

import java.io.Serializable;
import java.util.List;

/**
 * Help topics: each topic is a named page of rows, a row being a text (value is a string name,
 * with its size and colour) or, with type 1, a picture (value is a drawable name).
 */
public class JAHelp {

    public static class HelpsBean implements Serializable {
        private String name;
        private int helpType;
        /**
         * Nested lists of RowsBean. The field is null until setRows is called, so readers should
         * check it before iterating.
         */
        private List<List<RowsBean>> rows;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getHelpType() {
            return helpType;
        }

        public List<List<RowsBean>> getRows() {
            return rows;
        }

        public void setRows(List<List<RowsBean>> rows) {
            this.rows = rows;
        }

        /**
         * Serializable as well, because a HelpsBean is serialized together with every RowsBean it
         * holds.
         */
        public static class RowsBean implements Serializable {
            private int type;
            private String value;
            /**
             * Size and colour are kept as strings and are not parsed in this class.
             */
            private String textSize;
            private String textColor;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getTextSize() {
                return textSize;
            }

            public void setTextSize(String textSize) {
                this.textSize = textSize;
            }

            public String getTextColor() {
                return textColor;
            }

            public void setTextColor(String textColor) {
                this.textColor = textColor;
            }
        }
    }
}
