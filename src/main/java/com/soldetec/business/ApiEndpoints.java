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
    public static final String CASH_RULE_URL = HOST + "/h5/cash_rule.html";
    public static final String GET_RECHARGE_ITEM = HOST + "/api/recharge/items";
    public static final String POLLING_CONFIG_URL = HOST + "/api/polling/config";
    public static final String PRIVACY_POLICY_URL = HOST + "/h5/privacy_policy.html";
    public static final String PUSH_ALIAS_URL = HOST + "/api/push/alias";
    public static final String PUSH_TAGS_URL = HOST + "/api/push/tags";
    public static final String QA_TASK_URL = HOST + "/h5/qa_task.html";
    public static final String RUNNING_H5_URL = HOST + "/h5/running.html";
    public static final String SERVICE_AGREEMENT_URL = HOST + "/h5/service_agreement.html";
    public static final String SIGN_AWARD = HOST + "/api/sign/award";
    public static final String SIGN_INFO = HOST + "/api/sign/info";
    public static final String STAGE_LIST_URL = HOST + "/api/step/stage_list";
    public static final String STEP_DATA_URL = HOST + "/api/step/data";
    public static final String TRASH_CAN_H5_URL = HOST + "/h5/trash_can.html";
    public static final String UPLOAD_RECHARGE_VIDEO_COUNT = HOST + "/api/recharge/video_count";
    public static final String USER_ASSET_URL = HOST + "/api/user/asset";
    public static final String VIDEO_CASH_CONFIG = HOST + "/api/video_cash/config";
    public static final String VIDEO_CASH_REWARD = HOST + "/api/video_cash/reward";
    public static final String WALK_H5_URL = HOST + "/h5/walk.html";
    public static final String WECHAT_BIND = HOST + "/api/wechat/bind";
    public static final String WECHAT_BIND_STATUS = HOST + "/api/wechat/bind_status";
    public static final String homeActivitiesGuide = HOST + "/api/home/activities_guide";
    public static final String phoneAwardUrl = HOST + "/h5/phone_award.html";
    public static final String privacyPolicyUrl = HOST + "/h5/privacy_policy.html";
    public static final String privacySettingUrl = HOST + "/h5/privacy_setting.html";
    public static final String redRainUrl = HOST + "/h5/red_rain.html";

    private ApiEndpoints() {
    }
}
