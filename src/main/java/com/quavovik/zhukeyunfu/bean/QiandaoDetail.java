/*
 * Maps the check-in detail reply: page tells which page of the board came back, and data holds the
 * user's own figures plus the list of board rows. Each RankingBean row carries its likes as
 * FabulousBean items and its comments as CommentBean items. DataBean has its own fabulous list of
 * the same FabulousBean type. Only getters are declared, though FabulousBean and CommentBean also
 * expose public fields.
 */
package com.quavovik.zhukeyunfu.bean;

import java.util.List;

/** Reply of rest/system/checkdetail: the user's coins and steps and the step or earnings board (page of it). */
public class QiandaoDetail {

    private int page;
    private DataBean data;

    public int getPage() {
        return page;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String balance;
        /**
         * ranknum and receivestepnum arrive as ints, while stepnum, balance and the bill fields
         * are strings. Compare or add the string values only after parsing them.
         */
        private int ranknum;
        private String fabulousid;
        private String stepnum;
        private String brun;
        private String todayreceivebill;
        private String receivestatus;
        private String receivebill;
        private int receivestepnum;
        /**
         * Same element type as RankingBean.fabulous; stays null unless the reply fills it.
         */
        private List<RankingBean.FabulousBean> fabulous;
        /**
         * Rows keep the order the reply gives them; nothing here sorts them.
         */
        private List<RankingBean> ranking;

        public String getBalance() {
            return balance;
        }

        public int getRanknum() {
            return ranknum;
        }

        public String getFabulousid() {
            return fabulousid;
        }

        public String getStepnum() {
            return stepnum;
        }

        public String getBrun() {
            return brun;
        }

        public String getTodayreceivebill() {
            return todayreceivebill;
        }

        public String getReceivestatus() {
            return receivestatus;
        }

        public String getReceivebill() {
            return receivebill;
        }

        public int getReceivestepnum() {
            return receivestepnum;
        }

        public List<RankingBean.FabulousBean> getFabulous() {
            return fabulous;
        }

        public List<RankingBean> getRanking() {
            return ranking;
        }

        /** One row of the board. */
        public static class RankingBean {

            private String id;
            private String fabulousid;
            private String peoplename;
            private String stepnum;
            private String brun;
            private String balance;
            /**
             * Likes and comments for this row; each list is null when the parser leaves it unset.
             */
            private List<FabulousBean> fabulous;
            private List<CommentBean> comment;

            public String getId() {
                return id;
            }

            public String getFabulousid() {
                return fabulousid;
            }

            public String getPeoplename() {
                return peoplename;
            }

            public String getStepnum() {
                return stepnum;
            }

            public String getBrun() {
                return brun;
            }

            public String getBalance() {
                return balance;
            }

            public List<FabulousBean> getFabulous() {
                return fabulous;
            }

            public List<CommentBean> getComment() {
                return comment;
            }

                /** Someone who liked. */
                public static class FabulousBean {

                    /**
                     * The public field and the getter both give the same name.
                     */
                    public String peoplename;

                    public String getPeoplename() {
                        return peoplename;
                    }
                }

                /** A comment by peoplename1 (accountid), answering peoplename2 (accountidfabulous) when set. */
                public static class CommentBean {

                    /**
                     * The names are for display only; compare accountid values, not names, to tell
                     * whether two comments share an author.
                     */
                    public String accountid;
                    public String peoplename1;
                    public String peoplename2;
                    public String content;
                    public String accountidfabulous;

                    public String getAccountid() {
                        return accountid;
                    }

                    public String getPeoplename1() {
                        return peoplename1;
                    }

                    public String getPeoplename2() {
                        return peoplename2;
                    }

                    public String getContent() {
                        return content;
                    }

                    public String getAccountidfabulous() {
                        return accountidfabulous;
                    }
                }
        }
    }
}
