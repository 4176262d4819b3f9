/*
 * Maps the promo test answer into nested classes. Data holds the token and the Campaign, whose
 * CampaignData holds the screens, the participating entries, a description and the Rewards. The
 * discount itself is reached by
 * getData().getCampaign().getData().getRewards().getReceiver().getPayout(), and each step returns
 * null when its JSON key is missing. Gson reads the enum fields by constant name.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalvolio.cwf.enums.AppUIsEnum;

import java.util.List;

/**
 * Promo test answer: the token to send with the purchase and the campaign behind the code (screens,
 * participating locations and the reward).
 */
public class TestPromoCodeResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("promoCodeToken")
        @Expose
        private String promoCodeToken;
        @SerializedName("campaign")
        @Expose
        private Campaign campaign;

        public String getPromoCodeToken() {
            return promoCodeToken;
        }

        public Campaign getCampaign() {
            return campaign;
        }
    }

    public static class Campaign {
        @SerializedName("data")
        @Expose
        private CampaignData data;

        public CampaignData getData() {
            return data;
        }
    }

    public static class CampaignData {
        /**
         * Gson turns a name that matches no AppUIsEnum constant into null, so this list can hold
         * null entries.
         */
        @SerializedName("appUIs")
        @Expose
        private List<AppUIsEnum> appUIs;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("participating")
        @Expose
        private List<String> participating;
        @SerializedName("rewards")
        @Expose
        private Rewards rewards;

        public List<AppUIsEnum> getAppUIs() {
            return appUIs;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getParticipating() {
            return participating;
        }

        public Rewards getRewards() {
            return rewards;
        }
    }

    public static class Rewards {
        @SerializedName("receiver")
        @Expose
        private Receiver receiver;

        public Receiver getReceiver() {
            return receiver;
        }
    }

    public static class Receiver {
        @SerializedName("payout")
        @Expose
        private Payout payout;

        public Payout getPayout() {
            return payout;
        }
    }

    /**
     * The discount: its type, value (amount or percent, as text), the number of billing periods it
     * lasts for a plan (0 for one purchase) and the product ids it applies to.
     */
    public static class Payout {
        /**
         * A type other than DISCOUNT_DOLLAR or DISCOUNT_PERCENT reads as null, so a switch on it
         * needs a null check first.
         */
        @SerializedName("type")
        @Expose
        private PayoutType type;
        /**
         * Text that must be parsed before use. With DISCOUNT_PERCENT, "10" on a 20.00 price takes
         * off 2.00; with DISCOUNT_DOLLAR, "5" takes off 5.00.
         */
        @SerializedName("value")
        @Expose
        private String value;
        /**
         * A missing key gives 0, which reads the same as a discount for a single purchase.
         */
        @SerializedName("persistence")
        @Expose
        private int persistence;
        /**
         * Check a product with applies.contains(productId). The list is null when the key is
         * missing.
         */
        @SerializedName("applies")
        @Expose
        private List<String> applies;

        public PayoutType getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public int getPersistence() {
            return persistence;
        }

        public List<String> getApplies() {
            return applies;
        }
    }
}
