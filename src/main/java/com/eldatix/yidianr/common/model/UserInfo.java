/*
 * Holds a member's profile fields; it implements Serializable, so an instance can be written with
 * Java serialization.
 */
package com.eldatix.yidianr.common.model;

import java.io.Serializable;

/**
 * 会员信息：sex 1 男 2 女，birthday 为 yyyy-MM-dd 或空，task_done 为完成资料任务时的提示
 */
public class UserInfo extends BaseModel implements Serializable {

    public String nickname;
    public String group_name;
    public int sex;
    public String birthday;
    public int job_id;
    public String job_name;
    public String task_done;
}
