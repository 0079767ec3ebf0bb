/*
 * Entry point under the class name the WeChat SDK uses for payment results; all handling is
 * inherited from EntryActivity.
 */
package com.eldatix.yidianr.wxapi;

public class WXPayEntryActivity extends EntryActivity {

}
