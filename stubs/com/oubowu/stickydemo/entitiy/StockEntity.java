// Replacement for the sticky demo's StockEntity: only its row data StockInfo is used.
package com.oubowu.stickydemo.entitiy;

public class StockEntity {

    /** A row: item type 2 is a date header, 1 a viewed product. */
    public static class StockInfo {
        private final int itemType;
        public String stickyHeadName;
        public String id;
        public String name;
        public String thumb;
        public String nowPrice;
        public String specialId;
        public int productType;
        public int promotionType;
        public boolean isEnquiry;
        public long startTime;
        public long endTime;

        public StockInfo(int itemType, String stickyHeadName) {
            this.itemType = itemType;
            this.stickyHeadName = stickyHeadName;
        }

        public int getItemType() {
            return itemType;
        }
    }
}
