/*
 * Holds two Goods objects together in one Android Pair.
 */
package com.eldatix.yidianr.common.contents.model;

import android.util.Pair;

public class GoodsPair {

	public Pair<Goods, Goods> pair;
}
