/*
 * Settings screen that links to account safety, about-us and channel-entry web pages, opens the
 * phone dialer for customer service, and starts logout. Clicks on the rows all go through onClick,
 * which routes web pages through ActivityRouter and records stats events. Logout runs in two
 * steps: onClick asks UcenterManager to log out, and the result comes back to SettingHandler,
 * which closes this screen and opens login. The handler is registered in onCreate and unregistered
 * in onDestroy, so this activity hears logout results only while it exists.
 */
package com.eldatix.yidianr.ucenter.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatix.kv.SettingsStore;
import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.injector.annotation.Bind;
import com.eldatix.stat.Stats;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.SettingActivityConfig;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.base.TitleActivity;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.ucenter.data.UcenterManager;

/**
 * 设置详情Activity
 */
@Bind(SettingActivityConfig.class)
public class SettingActivity extends TitleActivity implements View.OnClickListener {
  
  /**
   * Set to this activity in onCreate; SettingHandler reads it to start the login page, so it must
   * be set before any logout result can arrive.
   */
  Context context;
  private SettingHandler eventHandler;
  
  private UcenterManager accountManager;
  
  private RelativeLayout accountSafeLayout;   // 账户安全
  private RelativeLayout aboutUsLayout;   // 关于我们
  private TextView serviceText;     // 联系客服
  private TextView versionText;     // 版本
  private RelativeLayout channelLayout;   // 输入渠道号
  private TextView logoutText;    // 退出按钮
  
  /**
   * Read from SettingsStore in onCreate; an empty value hides the account safety row, so the
   * account safety case in onClick only runs with a non-empty name.
   */
  private String userName;  // 用户名
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.account_safe_rl: // 账户安全
        // The user name is URL-encoded so that characters such as spaces or '&' stay inside the un
        // parameter and do not break the query string.
        ActivityRouter.start(WebViewActivityConfig.createConfig(context, AppConfig.getDomain()
                        + "/ucenter/account_safe?un=" + Uri.encode(userName), "账户安全"));
  
        Stats.trackEvent("click","checkaccountsecurity");
        break;
      case R.id.about_us_rl:  // 关于我们
        ActivityRouter.start(WebViewActivityConfig.createConfig(context, AppConfig.getDomain()
                + "/shop/article?id=94", context.getResources().getString(R.string.ucenter_about_us)));
        
        break;
      case R.id.service_tv: // 联系客服
        // ACTION_DIAL only fills the number into the dialer and leaves the user to place the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:02000000000"));
        startActivity(intent);
        
        break;
      case R.id.channel_rl: // 输入渠道号
        ActivityRouter.start(WebViewActivityConfig.createConfig(context, AppConfig.getDomain()
                + "/simple/fill_channel_id", "输入渠道号"));
        break;
      case R.id.logout_tv:
        // The logout result is not handled here; SettingHandler.onUserLogout reacts to it, and an
        // error leaves this screen open.
        accountManager.logout();
        
        Stats.trackEvent("click","uc_signout_click");
        break;
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ViewInflater.getInstance().inflate(this, R.layout.activity_setting, null));
    setMiddleTitleRes(R.string.common_setting);
    context = this;
  
    accountManager = UcenterManager.getInstance();
    eventHandler = new SettingHandler(this, context);
    // Registered before the views are bound so logout events can reach the handler for the whole
    // life of the activity; onDestroy undoes it.
    eventHandler.register();
    
    accountSafeLayout = (RelativeLayout)findViewById(R.id.account_safe_rl);
    aboutUsLayout = (RelativeLayout)findViewById(R.id.about_us_rl);
    serviceText = (TextView)findViewById(R.id.service_tv);
    versionText = (TextView)findViewById(R.id.version_tv);
    channelLayout = (RelativeLayout) findViewById(R.id.channel_rl);
    logoutText = (TextView)findViewById(R.id.logout_tv);
  
    versionText.setText(AppConfig.getVersionName());
  
    accountSafeLayout.setOnClickListener(this);
    aboutUsLayout.setOnClickListener(this);
    serviceText.setOnClickListener(this);
    channelLayout.setOnClickListener(this);
    logoutText.setOnClickListener(this);
    
    // Read after the listeners are set: with an empty or missing name the account safety row is
    // hidden and cannot be clicked.
    userName = SettingsStore.getString("USER_NAME","");
    if (TextUtils.isEmpty(userName)){
      accountSafeLayout.setVisibility(View.GONE);
    }else{
      accountSafeLayout.setVisibility(View.VISIBLE);
    }
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with register in onCreate so the handler stops receiving events once this activity is
    // gone.
    eventHandler.unregister();
  }
  
}
