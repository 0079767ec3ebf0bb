/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the launching intent to the shared
 * WechatHelper.api, which calls back onReq or onResp. onReq just closes the activity. onResp maps
 * the SDK error code to a string resource, hands it to WechatHelper.callback when one is set, and
 * then finishes. Both static helper fields are read at call time, so they must be set before the
 * SDK starts this activity.
 */
package com.eldatix.yidianr.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.sdk.WechatHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class EntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (WechatHelper.api != null) {
			WechatHelper.api.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed so getIntent below returns the new intent rather than the one that
		// first created the activity.
		setIntent(intent);
		if (WechatHelper.api != null) {
			WechatHelper.api.handleIntent(getIntent(), this);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		int messageId;
		// For example, ERR_USER_CANCEL gives pay_cancel, and any code not listed falls to
		// common_unknown_error.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			messageId = R.string.common_empty;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			messageId = R.string.pay_cancel;
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			messageId = R.string.pay_failed;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			messageId = R.string.wx_auth_deny;
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			messageId = R.string.wx_not_support;
			break;
		default:
			messageId = R.string.common_unknown_error;
			break;
		}
		if (WechatHelper.callback != null) {
			WechatHelper.callback.showMessage(messageId);
		}
		finish();
	}
}
