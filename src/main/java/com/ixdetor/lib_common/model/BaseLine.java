package com.ixdetor.lib_common.model;

import android.text.TextUtils;

/**
 * A carrier line between two cities, with heavy and light goods prices. A promotion price, where
 * there is one, is the price to pay and the normal price is shown struck out.
 */
public class BaseLine {
    public int departure;
    public int destination;
    public String departureCityName;
    public String departureDistrictName;
    public String destinationCityName;
    public String destinationDistrictName;
    /** 1 for a line that keeps its times */
    public int punctuality;
    public String heavyPrice;
    public String lightPrice;
    public String heavyPromotionPrice;
    public String lightPromotionPrice;

    public String getDepartureCityInList() {
        return departureCityName;
    }

    public String getDepartureDistrictInList() {
        return departureDistrictName;
    }

    public String getDestinationCityInList() {
        return destinationCityName;
    }

    public String getDestinationDistrictInList() {
        return destinationDistrictName;
    }

    public boolean isPunctuality() {
        return punctuality == 1;
    }

    public boolean hasHeavyPrice() {
        return !TextUtils.isEmpty(heavyPrice);
    }

    public boolean hasLightPrice() {
        return !TextUtils.isEmpty(lightPrice);
    }

    public boolean hasHeavyPromotion() {
        return !TextUtils.isEmpty(heavyPromotionPrice);
    }

    public boolean hasLightPromotion() {
        return !TextUtils.isEmpty(lightPromotionPrice);
    }

    public String getHeavyPrice() {
        return heavyPrice;
    }

    public String getLightPrice() {
        return lightPrice;
    }

    /** The price to pay: the promotion price, else the normal one. */
    public String getHeavyPromotionPrice() {
        return hasHeavyPromotion() ? heavyPromotionPrice : heavyPrice;
    }

    public String getLightPromotionPrice() {
        return hasLightPromotion() ? lightPromotionPrice : lightPrice;
    }
}
