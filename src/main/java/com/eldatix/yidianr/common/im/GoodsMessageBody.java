/*
 * Custom chat message body for a goods card. YImChattingPageOperation builds one from a
 * GoodsMessage and serializes its fields to JSON through goodsPack, using the key constants here.
 * It rebuilds one from received content through goodsUnPack and the setters.
 */
package com.eldatix.yidianr.common.im;

import com.alibaba.mobileim.conversation.YWMessageBody;

public class GoodsMessageBody extends YWMessageBody {

    /**
     * Defaults to 0, the same value as YImChattingPageOperation.TYPE_GOODS, so a body whose type
     * is never set is packed and rendered as a goods card.
     */
    private int mType = 0;

    /**
     * JSON keys read and written by goodsPack and goodsUnPack; renaming one breaks parsing of
     * messages already stored.
     */
    public static final String ID = "id";
    public static final String IMG = "img";
    public static final String NAME = "name";
    public static final String PRICE = "price";
    public static final String LINK = "link";

    private int mGoodsId;
    private String mGoodsImg;
    private String mGoodsName;
    private double mGoodsPrice;
    private String mGoodsLink;

    /**
     * Used by goodsUnPack, which fills the fields through the setters one at a time.
     */
    public GoodsMessageBody() {}

    public GoodsMessageBody(int goodsId, String goodsImg, String goodsName, double goodsPrice, String goodsLink) {
        super();
        this.mGoodsId = goodsId;
        this.mGoodsImg = goodsImg;
        this.mGoodsName = goodsName;
        this.mGoodsPrice = goodsPrice;
        this.mGoodsLink = goodsLink;
    }

    public int getGoodsId() {
        return mGoodsId;
    }

    public String getGoodsImg() {
        return mGoodsImg;
    }

    public String getGoodsLink() {
        return mGoodsLink;
    }

    public String getGoodsName() {
        return mGoodsName;
    }

    public double getGoodsPrice() {
        return mGoodsPrice;
    }

    public int getType() {
        return mType;
    }

    public void setGoodsId(int goodsId) {
        mGoodsId = goodsId;
    }

    public void setGoodsImg(String goodsImg) {
        mGoodsImg = goodsImg;
    }

    public void setGoodsLink(String goodsLink) {
        mGoodsLink = goodsLink;
    }

    public void setGoodsName(String goodsName) {
        mGoodsName = goodsName;
    }

    public void setGoodsPrice(double goodsPrice) {
        mGoodsPrice = goodsPrice;
    }

    public void setType(int type) {
        mType = type;
    }

}
