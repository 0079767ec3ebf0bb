/*
 * Serializable goods data passed as an Intent extra to open chat, then copied into a
 * GoodsMessageBody.
 */
package com.eldatix.yidianr.common.im;

import java.io.Serializable;

public class GoodsMessage implements Serializable {

    /**商品ID*/
    public int id;

    /**商品图片*/
    public String img;

    /**商品名称*/
    public String name;

    /**商品价格*/
    public double price;

    /**商品链接*/
    public String link;

}
