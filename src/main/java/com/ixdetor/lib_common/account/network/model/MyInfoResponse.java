package com.ixdetor.lib_common.account.network.model;

public class MyInfoResponse {
    public String userName;
    public String avatarUrl;
    /** 1 once personal auth has passed */
    public int personalAuth;
    /** 1 once the company audit is recorded */
    public int companyAuth;
    public Order order;

    public boolean isPersonalAuthPassed() {
        return personalAuth == 1;
    }

    public boolean isNeedCompanyAuth() {
        return companyAuth != 1;
    }

    public static class Order {
        public int cargoNum;
        public int orderNum;
    }
}
