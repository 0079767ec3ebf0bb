/*
 * Updates the user's nickname, sex, birthday and job id by POSTing four strings to
 * ucenter_update_info, and declares UserInfo as the result type, the same as the read request.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.UserInfo;

/**
 * APP更新修改用户信息
 */

public class UserInfoUpdateRequest extends GsonRequest<UserInfo>{

    private String nickname;
    /**
     * This is kept as a String, though SetSexRequest sends sex as an int.
     */
    private String sex;
    private String birthday;
    private String job_id;

    public UserInfoUpdateRequest(String nickname, String sex, String birthday, String job_id) {
        this.nickname = nickname;
        this.sex = sex;
        this.birthday = birthday;
        this.job_id = job_id;
    }

    /**
     * Returns POST, like the other calls that send several string fields.
     */
    @Override
    protected int method() {
        return Request.Method.POST;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        // All four keys are put on every call, because the constructor takes no partial set. A
        // null value still reaches putStringParam, which decides how to handle it.
        params.putStringParam("nickname",nickname);
        params.putStringParam("sex",sex);
        params.putStringParam("birthday",birthday);
        params.putStringParam("job_id",job_id);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/ucenter_update_info";
    }
}
