/*
 * Holds the personal center's figures as flat fields: user identity, order counts per status, and
 * counters for coupons, gifts, points, sign-in and arrival notices.
 */
package com.eldatix.yidianr.common.model;

/**
 * 个人中心首页：用户名、昵称、会员等级、订单各状态数量、代金券、礼物、积分、签到、资料任务积分、到货提醒
 */
public class Ucenter extends BaseModel {

    public int user_id;
    public String user_name;
    public String nickname;
    public String group_name;
    public int pending_payment;
    public int pending_shipment;
    public int shipped;
    public int refund;
    public int coupon;
    public int gift;
    public int point;
    public int today_signed;
    public int task_point;
    public int arrival_notice;
}
