/*
 * Plain mutable holder for one share option: an int type, a title string and an int icon value,
 * set through the constructor or setters and not parceled.
 */
package com.ai.photoart.fx.beans;

public class ShareItemModel {

    private int type;
    private String itemTitle;
    private int iconRes;

    public ShareItemModel(int type, String itemTitle, int iconRes) {
        this.type = type;
        this.itemTitle = itemTitle;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public int getType() {
        return type;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setType(int type) {
        this.type = type;
    }
}
