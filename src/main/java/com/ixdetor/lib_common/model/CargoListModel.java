package com.ixdetor.lib_common.model;

import java.util.List;

/** One page of the user's published cargo. */
public class CargoListModel {
    public int hasNext;
    public int nextPageNo;
    public List<Cargo> dataList;

    public static class Cargo {
        public long id;
        public String departureName;
        public String destinationName;
        public String goods;
        public String refreshTime;
    }
}
