/*
 * Serializable holder for the goods linked to a task, reached through TaskDetailsBean.getGoods and
 * filled only through its setters. Price and commission are kept as strings and returned exactly
 * as set, so no parsing, rounding or currency handling happens in this class.
 */
package com.renverix.brandCat.ui.tasknew.viewmodel;

import java.io.Serializable;

public class TaskGoodsBean implements Serializable {
    private int goodId;
    private String goodsName;
    private String linkUrl;
    private String goodsCover;
    /**
     * Held as text with no numeric check, so any parsing and its failure handling belong to the
     * code that reads it.
     */
    private String commissionScale;
    private String goodsPrice;

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getGoodId() {
        return goodId;
    }

    public void setGoodId(int goodId) {
        this.goodId = goodId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getGoodsCover() {
        return goodsCover;
    }

    public void setGoodsCover(String goodsCover) {
        this.goodsCover = goodsCover;
    }

    public String getCommissionScale() {
        return commissionScale;
    }

    public void setCommissionScale(String commissionScale) {
        this.commissionScale = commissionScale;
    }
}
