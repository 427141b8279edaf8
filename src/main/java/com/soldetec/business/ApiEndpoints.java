/*
 * Central table of backend addresses, each built by appending a fixed path to HOST. HOST is read
 * once, from the wdd.api.host system property, when the class initializes. The property must
 * therefore be set before any code touches this class or AppConstants, because later changes have
 * no effect. HOST comes from a method call, so none of these fields are compile-time constants:
 * other classes read them at run time instead of inlining them, and all of them follow the one
 * setting. The /api entries are request endpoints, and the /h5 entries name HTML pages.
 */
package com.soldetec.business;

/**
 * The backend's endpoints. The host is a setting: the system property {@code wdd.api.host}
 * (default: this machine's loopback, where the backend stand-in listens).
 */
public final class ApiEndpoints {
    public static final String HOST = System.getProperty("wdd.api.host", "http://127.0.0.1:18080");

    public static final String AD_LOW_PRICE_CONFIG_URL = HOST + "/api/ad/low_price_config";
    public static final String APP_UPDATE_URL = HOST + "/api/app/update";
    public static final String API_TOPON_LOG_REPORT = HOST + "/api/ad/log_report";
    public static final String BUBBLE_REWARD_URL = HOST + "/api/walk/bubble_reward";
    public static final String BIND_MOBILE_URL = HOST + "/api/account/bind_mobile";
    public static final String BIND_THIRD_URL = HOST + "/api/account/bind_third";
    public static final String CASH_RULE_URL = HOST + "/h5/cash_rule.html";
    public static final String GET_RECHARGE_ITEM = HOST + "/api/recharge/items";
    public static final String LOGIN_MOBILE_URL = HOST + "/api/login/mobile";
    public static final String LOGIN_SMS_CHECK_URL = HOST + "/api/login/sms_check";
    public static final String LOGIN_SMS_CODE_URL = HOST + "/api/login/sms_code";
    public static final String LOGIN_WECHAT_URL = HOST + "/api/login/wechat";
    /**
     * AccountManager.logout posts here with no parameters, and only while a session exists.
     */
    public static final String LOGOUT_URL = HOST + "/api/login/logout";
    public static final String MODIFY_NICKNAME_URL = HOST + "/api/account/nickname";
    public static final String IDIOM_NOTE_UPDATE_URL = HOST + "/api/idiom/note_update";
    public static final String IDIOM_NOTES_URL = HOST + "/api/idiom/notes";
    public static final String MESSAGE_LIST_URL = HOST + "/api/message/system";
    public static final String POLLING_CONFIG_URL = HOST + "/api/polling/config";
    /**
     * Same address as privacyPolicyUrl below and AppConstants.PRIVACY_POLICY, so all three change
     * together with HOST.
     */
    public static final String PRIVACY_POLICY_URL = HOST + "/h5/privacy_policy.html";
    public static final String PUSH_ALIAS_URL = HOST + "/api/push/alias";
    /**
     * PushReporter posts the message and its state here.
     */
    public static final String PUSH_REPORT_URL = HOST + "/api/log/push";
    public static final String PUSH_TAGS_URL = HOST + "/api/push/tags";
    public static final String QA_TASK_URL = HOST + "/h5/qa_task.html";
    public static final String RED_PACKET_GROUP_OPEN_URL = HOST + "/api/red_packet_group/open";
    public static final String RUNNING_H5_URL = HOST + "/h5/running.html";
    /**
     * Same address as AppConstants.SERVICE_AGREEMENT.
     */
    public static final String SERVICE_AGREEMENT_URL = HOST + "/h5/service_agreement.html";
    public static final String SIGN_AWARD = HOST + "/api/sign/award";
    public static final String SIGN_CALENDAR = HOST + "/api/sign/calendar";
    public static final String SIGN_GOAL_REWARD = HOST + "/api/sign/goal_reward";
    public static final String SIGN_INFO = HOST + "/api/sign/info";
    public static final String STAGE_CASHBACK_URL = HOST + "/api/step/stage_cashback";
    public static final String STAGE_LIST_URL = HOST + "/api/step/stage_list";
    public static final String STAGE_REWARD_URL = HOST + "/api/step/stage_reward";
    /**
     * StatsReporter posts its four failure fields here.
     */
    public static final String STATS_REPORT_URL = HOST + "/api/log/stats";
    public static final String STEP_CHART_URL = HOST + "/api/step/chart";
    public static final String STEP_DATA_URL = HOST + "/api/step/data";
    public static final String STEP_EXCHANGE_BUBBLE_URL = HOST + "/api/step/exchange_bubble";
    public static final String STEP_EXCHANGE_COIN_URL = HOST + "/api/step/exchange_coin";
    public static final String STEP_EXCHANGE_URL = HOST + "/api/step/exchange";
    public static final String TASK_REWARD = HOST + "/api/task/reward";
    public static final String TRASH_CAN_H5_URL = HOST + "/h5/trash_can.html";
    public static final String UPLOAD_RECHARGE_VIDEO_COUNT = HOST + "/api/recharge/video_count";
    public static final String USER_ASSET_URL = HOST + "/api/user/asset";
    public static final String VIDEO_REWARD_URL = HOST + "/api/walk/video_reward";
    public static final String VIDEO_CASH_CONFIG = HOST + "/api/video_cash/config";
    public static final String VIDEO_CASH_REWARD = HOST + "/api/video_cash/reward";
    public static final String VIDEO_CASH_TASK_DOUBLE = HOST + "/api/video_task/double";
    public static final String VIDEO_CASH_TASK_DRAW = HOST + "/api/video_task/draw";
    public static final String VIDEO_CASH_TASK_INFO = HOST + "/api/video_task/info";
    public static final String VIDEO_CASH_TASK_OPEN = HOST + "/api/video_task/open";
    public static final String WALK_H5_URL = HOST + "/h5/walk.html";
    public static final String WECHAT_BIND = HOST + "/api/wechat/bind";
    public static final String WECHAT_BIND_STATUS = HOST + "/api/wechat/bind_status";
    public static final String WITHDRAW = HOST + "/api/withdraw";
    /**
     * The token exchange uses a path on the backend host rather than on WeChat's own servers, in
     * line with WeChatConfig keeping the secret on the backend.
     */
    public static final String WX_ACCESS_TOKEN_URL = HOST + "/sns/oauth2/access_token";
    /**
     * Not the same as AppConstants.ACTIVITIES_GUIDE_URL, whose path ends in
     * activities_guide_float.
     */
    public static final String homeActivitiesGuide = HOST + "/api/home/activities_guide";
    public static final String phoneAwardUrl = HOST + "/h5/phone_award.html";
    public static final String privacyPolicyUrl = HOST + "/h5/privacy_policy.html";
    public static final String privacySettingUrl = HOST + "/h5/privacy_setting.html";
    public static final String redRainUrl = HOST + "/h5/red_rain.html";

    /**
     * The private constructor keeps this constants-only class from being instantiated.
     */
    private ApiEndpoints() {
    }
}
