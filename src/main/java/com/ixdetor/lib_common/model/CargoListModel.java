/*
 * A page of Cargo entries as Gson fills it from the response data, with the paging fields hasNext
 * and nextPageNo.
 */
package com.ixdetor.lib_common.model;

import java.util.List;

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
