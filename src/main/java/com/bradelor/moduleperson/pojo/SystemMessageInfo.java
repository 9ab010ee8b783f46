/*
 * A response bean that mirrors the nesting of the message list answer. The outer object holds
 * data, data holds the total and one page of messages, and each message may nest a jump target
 * with its own parameters. Almost no field has a setter, so the values come from deserialization.
 * Any part missing from the answer reads as null for objects, strings and lists, or 0 for numbers.
 */
package com.bradelor.moduleperson.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the account's system messages: data.count is the total, data.list the page. Each
 * message may carry a jump target (goInterface): goType 2 opens an app page named by goUri, with
 * goParam giving the device or the support company.
 */
public class SystemMessageInfo extends BaseInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Compare this with the list's size to see whether more pages remain. For example, a count
         * of 45 with 20 loaded leaves 25.
         */
        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Serializable together with its nested beans, so a whole message can be put into an
         * Intent or a Bundle. Every nested type must stay Serializable for that to work.
         */
        public static class ListBean implements Serializable {

            /**
             * Seconds since 1970 (UTC).
             */
            private int createTime;
            /**
             * The only message field with a setter, so it can be replaced after parsing.
             */
            private String eseeid;
            private String pushType;
            private String messageTitle;
            private String messageContent;
            private String imageUrl;
            /**
             * Null when the message has no jump target, so check it before reading goType or
             * goParam.
             */
            private GoInterfaceBean goInterface;

            public int getCreateTime() {
                return createTime;
            }

            public String getEseeid() {
                return eseeid;
            }

            public void setEseeid(String eseeid) {
                this.eseeid = eseeid;
            }

            public String getPushType() {
                return pushType;
            }

            public String getMessageTitle() {
                return messageTitle;
            }

            public String getMessageContent() {
                return messageContent;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public GoInterfaceBean getGoInterface() {
                return goInterface;
            }

            public static class GoInterfaceBean implements Serializable {

                private String goUri;
                /**
                 * Reads 0 when the answer leaves it out.
                 */
                private int goType;
                private GoParamBean goParam;

                public String getGoUri() {
                    return goUri;
                }

                public int getGoType() {
                    return goType;
                }

                public GoParamBean getGoParam() {
                    return goParam;
                }

                public static class GoParamBean implements Serializable {

                    private String companyId;
                    private String eseeid;

                    public String getCompanyId() {
                        return companyId;
                    }

                    public String getEseeid() {
                        return eseeid;
                    }
                }
            }
        }
    }
}
