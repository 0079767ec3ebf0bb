package com.eldatix.yidianr.address.activity;

import com.eldatix.yidianr.common.base.TitleActivity;

/**
 * 地址列表Activity
 */
public class AddressListActivity extends TitleActivity {
}
