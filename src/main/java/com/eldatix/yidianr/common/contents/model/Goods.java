/*
 * Serializable OrmLite row for one goods item, keyed by goods_id, holding its image, name, tag,
 * sell and market prices and an arrival_notice value.
 */
package com.eldatix.yidianr.common.contents.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Goods implements Serializable {

	@DatabaseField(id = true)
	public int goods_id;

	/**
	 * Text columns get an empty-string column default and price columns a 0 default.
	 */
	@DatabaseField(defaultValue = "")
	public String img;

	@DatabaseField(defaultValue = "")
	public String name;

	@DatabaseField(defaultValue = "")
	public String tag;

	@DatabaseField(defaultValue = "0")
	public double sell_price;

	@DatabaseField(defaultValue = "0")
	public double market_price;

	@DatabaseField
	public int arrival_notice;
}
