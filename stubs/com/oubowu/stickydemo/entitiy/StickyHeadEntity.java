// Replacement for the sticky demo's StickyHeadEntity: one row (data, item type, sticky header text).
package com.oubowu.stickydemo.entitiy;

public class StickyHeadEntity<T> {
    private final T data;
    private final int itemType;

    public StickyHeadEntity(T data, int itemType, String stickyHeadName) {
        this.data = data;
        this.itemType = itemType;
    }

    public T getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }
}
