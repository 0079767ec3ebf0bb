/*
 * OrmLite row holding one setting under an integer id, with a separate column for each value type
 * so any kind of value fits the same table.
 */
package com.eldatix.yidianr.common.contents.model;

import com.j256.ormlite.field.DatabaseField;

public class Setting {
	
	@DatabaseField(id = true)
	public int id;
	
	@DatabaseField
	public int intValue;
	
	@DatabaseField
	public long longValue;
	
	@DatabaseField
	public String stringValue;
	
	@DatabaseField
	public boolean booleanValue;
	
	@DatabaseField
	public float floatValue;
	
	@DatabaseField
	public double doubleValue;
	
	@DatabaseField
	public float byteValue;
	
	@DatabaseField
	public float charValue;
}
