/*
 * Profile screen that shows and edits nickname, sex, birthday and job, and links to member level
 * and address pages. onCreate registers UserInfoHandler and asks UcenterManager to load the
 * profile; the load result arrives at the handler, which stores it in userInfo and calls
 * showUserInfo. Nickname and job are edited in separate activities whose results come back through
 * onActivityResult with request codes 1 and 2. Sex and birthday are edited in dialogs whose
 * callbacks send a single-field update, and the refreshed profile again comes back through the
 * handler. userInfo is null until the first load succeeds, so most edit actions check it first.
 */
package com.eldatix.yidianr.ucenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.util.DateUtils;
import com.eldatix.injector.annotation.Bind;
import com.eldatix.stat.Stats;
import com.eldatix.widget.ToastHelper;
import com.eldatix.widget.datepicker.DateSelectDialog;
import com.eldatix.widget.dialog.AlertDialogBuilder;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.JobActivityConfig;
import com.eldatix.yidianr.common.atom.NicknameActivityConfig;
import com.eldatix.yidianr.common.atom.UserInfoActivityConfig;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.base.TitleActivity;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.UserInfo;
import com.eldatix.yidianr.ucenter.data.UcenterManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 会员信息页面
 */
@Bind(UserInfoActivityConfig.class)
public class UserInfoActivity extends TitleActivity implements View.OnClickListener {
  
  private UserInfoHandler eventHandler;
  
  private Context  context;
  
  /**
   * Package-private so BirthdayCallback, SexSelectListener and UserInfoHandler can use it
   * directly.
   */
  UcenterManager accountManager;
  
  /**
   * Shared with the handler and the dialog callbacks; replaced by each successful load, update or
   * returned edit result, and null until the first one arrives.
   */
  UserInfo       userInfo;
  private LinearLayout nicknameLayout;    // nickname 整体布局
  private TextView     nicknameText;    // 昵称
  private LinearLayout levelLayout;       // level 整体布局
  private TextView     levelText;     // 会员等级
  private LinearLayout sexLayout;     // sex 整体布局
  private TextView     sexText;     //性别
  private LinearLayout birthdayLayout;    // birthday 整体布局
  private TextView     birthdayText;   // 出生日期
  private LinearLayout jobLayout;     // job 整体布局
  private TextView     jobText;   // 就业状态
  private TextView addressText;   // 管理收货地址
  
  /**
   * Only fields with values overwrite the views, so an empty nickname, level or birthday keeps the
   * text already shown; the job row instead falls back to a hint.
   */
  void showUserInfo(UserInfo userInfo) {

    if(!TextUtils.isEmpty(userInfo.nickname)) {
      nicknameText.setText(userInfo.nickname);
    }
  
    if(!TextUtils.isEmpty(userInfo.group_name)) {
      levelText.setText(userInfo.group_name);
    }
    
    // Sex uses code 1 for male and 2 for female; any other value leaves the current text
    // unchanged.
    if (userInfo.sex == 1) {
        sexText.setText(R.string.common_male);
    } else if (userInfo.sex == 2) {
        sexText.setText(R.string.common_female);
    }
  
    if(!TextUtils.isEmpty(userInfo.birthday)) {
      birthdayText.setText(userInfo.birthday);
    }
  
    if (TextUtils.isEmpty(userInfo.job_name)){
      jobText.setText(R.string.ucenter_job_tip);
    }else {
      jobText.setText(userInfo.job_name);
    }
    
  }
  
  /**
   * Must run after setContentView so the views can be found, and before any call to showUserInfo,
   * which writes to these text views.
   */
  private void initViews() {
    nicknameLayout = (LinearLayout)findViewById(R.id.nickname_ll);
    nicknameText = (TextView)findViewById(R.id.nickname_tv);
    
    levelLayout = (LinearLayout)findViewById(R.id.level_ll);
    levelText = (TextView)findViewById(R.id.level_tv);
    
    sexLayout = (LinearLayout)findViewById(R.id.sex_ll);
    sexText = (TextView)findViewById(R.id.sex_tv);
    
    birthdayLayout = (LinearLayout)findViewById(R.id.birthday_ll);
    birthdayText = (TextView)findViewById(R.id.birthday_tv);
    
    jobLayout = (LinearLayout)findViewById(R.id.job_ll);
    jobText = (TextView)findViewById(R.id.job_tv);
    
    addressText = (TextView)findViewById(R.id.address_tv);
    
    nicknameLayout.setOnClickListener(this);
    levelLayout.setOnClickListener(this);
    sexLayout.setOnClickListener(this);
    birthdayLayout.setOnClickListener(this);
    jobLayout.setOnClickListener(this);
    addressText.setOnClickListener(this);
    
  }
  
  private void loadUserInfo() {
    accountManager.loadUserInfo();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes 1 and 2 match the startActivityForResult calls in onClick for nickname and
    // job; both expect the edited profile in the "user_info" extra when the result is OK.
    switch (requestCode) {
      case 1: // 昵称
        if (resultCode == Activity.RESULT_OK) {
          userInfo = (UserInfo) data.getSerializableExtra("user_info");
          showUserInfo(userInfo);
          
          // task_done carries a message to show after the edit; the toast appears only when it is
          // non-empty.
          if (!TextUtils.isEmpty(userInfo.task_done)){
            ToastHelper.create().showText(userInfo.task_done);
          }
        }
        break;
      case 2: // 就业状态
        if (resultCode == Activity.RESULT_OK) {
          userInfo = (UserInfo) data.getSerializableExtra("user_info");
          showUserInfo(userInfo);
  
          if (!TextUtils.isEmpty(userInfo.task_done)){
            ToastHelper.create().showText(userInfo.task_done);
          }
          
        }
        break;
    }
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.nickname_ll: // 昵称
        // The nickname editor needs the current nickname, so the click does nothing until userInfo
        // has loaded.
        if(userInfo!=null){
          startActivityForResult(NicknameActivityConfig.createConfig(context,userInfo.nickname).getIntent(),1);
  
          Stats.trackEvent("click","profile_nickname_click");
        }
        break;
      case R.id.level_ll: // 会员等级
        ActivityRouter.start(WebViewActivityConfig.createConfig(context,
                AppConfig.getDomain() + "/site/help?id=26", "会员等级"));
  
        Stats.trackEvent("click","profile_level_click");
        break;
      case R.id.sex_ll: // 性别
        // The order here sets the dialog row indexes: male first, female second. SexSelectListener
        // relies on this order when it adds 1 to the row index.
        ArrayList<String> sexItems=new ArrayList<>();
        sexItems.add(context.getResources().getString(R.string.common_male));
        sexItems.add(context.getResources().getString(R.string.common_female));
        String[] sexNames=sexItems.toArray(new String[sexItems.size()]);
        AlertDialogBuilder builder=new AlertDialogBuilder(context);
        builder.setItems(sexNames,new SexSelectListener(this));
        builder.show();
  
        Stats.trackEvent("click","profile_sex_click");
        break;
      case R.id.birthday_ll: // 出生日期
        if(userInfo!=null) {
          Calendar calendar=Calendar.getInstance();
          // An empty birthday opens the picker at 1985-01-01. Calendar.MONTH is 0-based, so
          // January is passed as 0.
          calendar.setTimeInMillis(DateUtils.parseTimeMillis(TextUtils.isEmpty(userInfo.birthday)?"1985-01-01":userInfo.birthday));
          DateSelectDialog dateDialog = new DateSelectDialog(context,calendar.get(Calendar.YEAR),
                          calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
          dateDialog.showWithCallback(new BirthdayCallback(this));
          Stats.trackEvent("click","profile_birthday_click");
        }
        break;
      case R.id.job_ll: // 就业
        if(userInfo!=null) {
          // The job editor receives the current job id and returns through onActivityResult with
          // request code 2.
          startActivityForResult(JobActivityConfig.createConfig(context,userInfo.job_id).getIntent(),2);
  
          Stats.trackEvent("click","profile_career_click");
        }
        break;
      case R.id.address_tv: // 管理收货地址
        ActivityRouter.start(WebViewActivityConfig.createConfig(context,
            AppConfig.getDomain() + "/ucenter/address_list/view_type/select", "管理收货地址"));
  
        Stats.trackEvent("click","profile_address_click");
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_info);
    setMiddleTitleRes(R.string.ucenter_info);
    context=this;
    accountManager = UcenterManager.getInstance();
    // Registered before loadUserInfo so onUserInfoLoad can receive the result of that load.
    eventHandler = new UserInfoHandler(this, this);
    eventHandler.register();
    // Views are bound before loading, since the load result is shown through showUserInfo.
    initViews();
    loadUserInfo();
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with register in onCreate so load and update events stop reaching a destroyed
    // activity.
    eventHandler.unregister();
  }
  
}
