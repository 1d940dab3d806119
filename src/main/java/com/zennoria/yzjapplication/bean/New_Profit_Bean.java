/*
 * Holds one earnings-summary reply: a success flag, an int code, a message and a single DataBean
 * rather than a list. DataBean keeps every count and amount as a String, grouped by name prefixes
 * such as day_, yes_, mon/month and pre_. It also holds several *_tips texts and one Equity_Bean
 * with its own count, profit and tips strings. Nothing here computes or converts; each accessor
 * reads or overwrites one field. Unlike CommodyList and JDPDD_Bean, none of these classes
 * implements Serializable.
 */
package com.zennoria.yzjapplication.bean;

public class New_Profit_Bean {

    /**
     * success and code are primitives and read false and 0 when unset.
     */
    private boolean success;
    private int code;
    /**
     * A single object, not a list; getData returns null until setData runs, and any chained call
     * on that result would then throw NullPointerException.
     */
    private DataBean data;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so it can be created without an outer New_Profit_Bean instance.
     */
    public static class DataBean {

        /**
         * All amounts and counts are Strings, so sums, comparisons or formatting need parsing
         * first; compared as text, "9" sorts after "12.50" because '9' comes after '1'.
         */
        private String cum_earnings;
        private String pre_earnings;
        private String day_reckon_profit;
        private String order_num;
        private String yes_reckon_profit;
        private String day_order_num;
        private String yes_order_num;
        private String month_order_num;
        private String pre_m_order_num;
        private String pre_reckon_money;
        private String reckon_money;
        /**
         * The my_ fields sit beside same-named fields without it, such as reckon_money and
         * my_reckon_money; each is a separate value, and nothing here derives one from another.
         */
        private String pre_my_reckon_money;
        private String pre_m_my_order_num;
        private String my_reckon_money;
        /**
         * moneth_my_order_num is used as it stands in the field and in both accessors, so a rename
         * has to change all three together.
         */
        private String moneth_my_order_num;
        private String day_my_reckon_profit;
        private String day_my_order_num;
        private String yes_my_reckon_profit;
        private String yes_my_order_num;
        private String day_settle;
        private String yes_settle;
        private String mon_settle;
        private String pre_mon_settle;
        /**
         * The *_tips fields hold free text kept apart from the numeric strings.
         */
        private String my_tips;
        private String pay_count_tips;
        private String pre_money_tips;
        private String settle_tips;
        private String team_tips;
        /**
         * equity is null until setEquity runs; because Equity_Bean is an inner (non-static) class,
         * a new one must be created through a DataBean instance, as in dataBean.new Equity_Bean().
         */
        private Equity_Bean equity;

        public String getPay_count_tips() {
            return pay_count_tips;
        }

        public void setPay_count_tips(String pay_count_tips) {
            this.pay_count_tips = pay_count_tips;
        }

        public String getPre_money_tips() {
            return pre_money_tips;
        }

        public void setPre_money_tips(String pre_money_tips) {
            this.pre_money_tips = pre_money_tips;
        }

        public String getSettle_tips() {
            return settle_tips;
        }

        public void setSettle_tips(String settle_tips) {
            this.settle_tips = settle_tips;
        }

        public String getMy_tips() {
            return my_tips;
        }

        public void setMy_tips(String my_tips) {
            this.my_tips = my_tips;
        }

        public String getTeam_tips() {
            return team_tips;
        }

        public void setTeam_tips(String team_tips) {
            this.team_tips = team_tips;
        }

        /**
         * Returns the held Equity_Bean itself, so setters called on it change this DataBean's
         * equity.
         */
        public Equity_Bean getEquity() {
            return equity;
        }

        public void setEquity(Equity_Bean equity) {
            this.equity = equity;
        }

        public String getReckon_money() {
            return reckon_money;
        }

        public void setReckon_money(String reckon_money) {
            this.reckon_money = reckon_money;
        }

        public String getPre_reckon_money() {
            return pre_reckon_money;
        }

        public void setPre_reckon_money(String pre_reckon_money) {
            this.pre_reckon_money = pre_reckon_money;
        }

        /**
         * cum_earnings and pre_earnings are text like the rest, so any value, numeric or not,
         * passes through unchanged.
         */
        public String getCum_earnings() {
            return cum_earnings;
        }

        public void setCum_earnings(String cum_earnings) {
            this.cum_earnings = cum_earnings;
        }

        public String getPre_earnings() {
            return pre_earnings;
        }

        public void setPre_earnings(String pre_earnings) {
            this.pre_earnings = pre_earnings;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getDay_reckon_profit() {
            return day_reckon_profit;
        }

        public void setDay_reckon_profit(String day_reckon_profit) {
            this.day_reckon_profit = day_reckon_profit;
        }

        public String getDay_order_num() {
            return day_order_num;
        }

        public void setDay_order_num(String day_order_num) {
            this.day_order_num = day_order_num;
        }

        public String getYes_reckon_profit() {
            return yes_reckon_profit;
        }

        public void setYes_reckon_profit(String yes_reckon_profit) {
            this.yes_reckon_profit = yes_reckon_profit;
        }

        public String getYes_order_num() {
            return yes_order_num;
        }

        public void setYes_order_num(String yes_order_num) {
            this.yes_order_num = yes_order_num;
        }

        /**
         * month_order_num uses month while the settle fields use mon_; the names are kept as they
         * stand, so match them exactly when adding accessors.
         */
        public String getMonth_order_num() {
            return month_order_num;
        }

        public void setMonth_order_num(String month_order_num) {
            this.month_order_num = month_order_num;
        }

        public String getPre_m_order_num() {
            return pre_m_order_num;
        }

        public void setPre_m_order_num(String pre_m_order_num) {
            this.pre_m_order_num = pre_m_order_num;
        }

        public String getPre_my_reckon_money() {
            return pre_my_reckon_money;
        }

        public void setPre_my_reckon_money(String pre_my_reckon_money) {
            this.pre_my_reckon_money = pre_my_reckon_money;
        }

        public String getPre_m_my_order_num() {
            return pre_m_my_order_num;
        }

        public void setPre_m_my_order_num(String pre_m_my_order_num) {
            this.pre_m_my_order_num = pre_m_my_order_num;
        }

        public String getMy_reckon_money() {
            return my_reckon_money;
        }

        public void setMy_reckon_money(String my_reckon_money) {
            this.my_reckon_money = my_reckon_money;
        }

        public String getMoneth_my_order_num() {
            return moneth_my_order_num;
        }

        public void setMoneth_my_order_num(String moneth_my_order_num) {
            this.moneth_my_order_num = moneth_my_order_num;
        }

        public String getDay_my_reckon_profit() {
            return day_my_reckon_profit;
        }

        public void setDay_my_reckon_profit(String day_my_reckon_profit) {
            this.day_my_reckon_profit = day_my_reckon_profit;
        }

        public String getDay_my_order_num() {
            return day_my_order_num;
        }

        public void setDay_my_order_num(String day_my_order_num) {
            this.day_my_order_num = day_my_order_num;
        }

        public String getYes_my_reckon_profit() {
            return yes_my_reckon_profit;
        }

        public void setYes_my_reckon_profit(String yes_my_reckon_profit) {
            this.yes_my_reckon_profit = yes_my_reckon_profit;
        }

        public String getYes_my_order_num() {
            return yes_my_order_num;
        }

        public void setYes_my_order_num(String yes_my_order_num) {
            this.yes_my_order_num = yes_my_order_num;
        }

        /**
         * The four *_settle fields follow the same day_/yes_/mon_/pre_mon_ prefixes as
         * Equity_Bean's pairs but are separate Strings held on DataBean itself.
         */
        public String getDay_settle() {
            return day_settle;
        }

        public void setDay_settle(String day_settle) {
            this.day_settle = day_settle;
        }

        public String getYes_settle() {
            return yes_settle;
        }

        public void setYes_settle(String yes_settle) {
            this.yes_settle = yes_settle;
        }

        public String getMon_settle() {
            return mon_settle;
        }

        public void setMon_settle(String mon_settle) {
            this.mon_settle = mon_settle;
        }

        public String getPre_mon_settle() {
            return pre_mon_settle;
        }

        public void setPre_mon_settle(String pre_mon_settle) {
            this.pre_mon_settle = pre_mon_settle;
        }

        /**
         * Non-static inner class: each instance holds a hidden reference to the DataBean that
         * created it and cannot be instantiated without one.
         */
        public class Equity_Bean {

            /**
             * Counts and profits come in pairs by prefix: day_, yes_, mon_ and pre_mon_ each have
             * a _count and a _profit, all Strings, with no link enforced between them.
             */
            private String day_count;
            private String day_profit;
            private String yes_count;
            private String yes_profit;
            private String mon_count;
            private String mon_profit;
            private String pre_mon_count;
            private String pre_mon_profit;
            /**
             * tips is free text stored alongside the numbers; it is null until set.
             */
            private String tips;

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            /**
             * Equity getters return the String as stored; a caller wanting a number parses it,
             * e.g. Double.parseDouble("3.5") gives 3.5 and throws NumberFormatException on
             * non-numeric text or NullPointerException if the field was never set.
             */
            public String getDay_count() {
                return day_count;
            }

            public void setDay_count(String day_count) {
                this.day_count = day_count;
            }

            public String getDay_profit() {
                return day_profit;
            }

            public void setDay_profit(String day_profit) {
                this.day_profit = day_profit;
            }

            public String getYes_count() {
                return yes_count;
            }

            public void setYes_count(String yes_count) {
                this.yes_count = yes_count;
            }

            public String getYes_profit() {
                return yes_profit;
            }

            public void setYes_profit(String yes_profit) {
                this.yes_profit = yes_profit;
            }

            public String getMon_count() {
                return mon_count;
            }

            public void setMon_count(String mon_count) {
                this.mon_count = mon_count;
            }

            public String getMon_profit() {
                return mon_profit;
            }

            public void setMon_profit(String mon_profit) {
                this.mon_profit = mon_profit;
            }

            public String getPre_mon_count() {
                return pre_mon_count;
            }

            public void setPre_mon_count(String pre_mon_count) {
                this.pre_mon_count = pre_mon_count;
            }

            public String getPre_mon_profit() {
                return pre_mon_profit;
            }

            public void setPre_mon_profit(String pre_mon_profit) {
                this.pre_mon_profit = pre_mon_profit;
            }
        }
    }
}
