package com.ixdetor.rubbish;

/** One sort order of the line search: its title and the orderBy value sent to the server. */
public class OrderMethodBean {
    private final String title;
    private final String value;

    public OrderMethodBean(String title, String value) {
        this.title = title;
        this.value = value;
    }

    /** The recommended order, "1". */
    public static OrderMethodBean getDefaultBean() {
        return new OrderMethodBean("推荐排序", "1");
    }

    public String getOrderTypeValue() {
        return value;
    }

    public String getOrderTitle() {
        return title;
    }
}
