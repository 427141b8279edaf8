/*
 * More backend addresses built on ApiEndpoints.HOST, so they follow the same wdd.api.host setting
 * and are fixed once ApiEndpoints initializes.
 */
package com.soldetec.business;

/** Page and API addresses on the backend host of {@link ApiEndpoints}. */
public final class AppConstants {
    public static final String ABOUT_US_URL = ApiEndpoints.HOST + "/h5/about_us.html";
    public static final String ACCOUNT_APPEAL_CHECK_URL = ApiEndpoints.HOST + "/api/account/appeal_check";
    public static final String ACCOUNT_APPEAL_SUBMIT_URL = ApiEndpoints.HOST + "/api/account/appeal_submit";
    public static final String ACCOUNT_CANCELLATION_URL = ApiEndpoints.HOST + "/h5/account_cancellation.html";
    public static final String ACTIVITIES_GUIDE_URL = ApiEndpoints.HOST + "/api/home/activities_guide_float";
    public static final String CASH_ITEM_URL = ApiEndpoints.HOST + "/h5/cash_item.html?item_id=";
    public static final String IDIOM_URL = ApiEndpoints.HOST + "/h5/idiom.html";
    public static final String PRIVACY_POLICY = ApiEndpoints.HOST + "/h5/privacy_policy.html";
    public static final String QA_URL = ApiEndpoints.HOST + "/h5/qa.html";
    public static final String SERVICE_AGREEMENT = ApiEndpoints.HOST + "/h5/service_agreement.html";

    private AppConstants() {
    }
}
