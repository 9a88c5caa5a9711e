package com.fenrarel.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One menu entry of a school. The icon is not sent by the server; MoreFragment sets it from the id.
 */
public class MenuList implements Serializable {

    @SerializedName("MenuId")
    @Expose
    private Integer menuId;
    @SerializedName("MenuName")
    @Expose
    private String menuName;
    private int menuIcon;

    public Integer getMenuId() {
        return menuId;
    }

    public void setMenuId(Integer menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(int menuIcon) {
        this.menuIcon = menuIcon;
    }
}
