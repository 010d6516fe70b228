package com.zennolio.game.sdk.order;

import com.zennolio.gamesdk.net.model.BaseData;

import java.util.List;

/**
 * The server's answer to get_oi: the order id and what the pay dialog shows, or an anti-addiction
 * notice (is_sm_pop 1) with its message and buttons.
 */
public class Order extends BaseData {

    private OrderResult data;

    public OrderResult getData() {
        return data;
    }

    public static class OrderResult {
        private int is_sm_pop;
        private List<String> sm_buttons;
        private String sm_message;
        private String oi;
        private String showObj;
        private String ntfUrl;
        private String discount;

        public int getIs_sm_pop() {
            return is_sm_pop;
        }

        public List<String> getSm_buttons() {
            return sm_buttons;
        }

        public String getSm_message() {
            return sm_message;
        }

        public String getOi() {
            return oi;
        }

        public String getShowObj() {
            return showObj;
        }

        public String getNtfUrl() {
            return ntfUrl;
        }

        public String getDiscount() {
            return discount;
        }
    }
}
