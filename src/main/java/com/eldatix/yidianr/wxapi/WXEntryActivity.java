/*
 * Entry point under the class name the WeChat SDK looks for in the wxapi package; all handling is
 * inherited from EntryActivity.
 */
package com.eldatix.yidianr.wxapi;

public class WXEntryActivity extends EntryActivity {

}
