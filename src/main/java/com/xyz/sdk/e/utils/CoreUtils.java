/*
 * Static helpers driven by ad platform and slot type strings: validation, key and batch number
 * generation, reported versions, report filtering and slot type codes. Settings come from
 * IFullCustomParams through CM.use, and randomness and hashing come from IRandomUtils and
 * IStringUtils. checkPlatform, isValidPlatform, platformVer and shouldFilterReport each hold their
 * own copy of the same thirteen platform names, so a new platform must be added to every one of
 * them.
 */
package com.xyz.sdk.e.utils;

import android.text.TextUtils;

import com.xyz.sdk.e.IFullCustomParams;
import com.xyz.sdk.e.components.CM;

public class CoreUtils {

    /**
     * 安全曝光时间，限制在1000到1800之间
     */
    public static long cacheTimeForSafeExposure(String platform) {
        // Clamps the configured value to the range 1000 to 30 * 60 = 1800. For example, 500
        // becomes 1000, 1500 stays 1500, and 5000 becomes 1800.
        return Math.min(Math.max(CM.use(IFullCustomParams.class).cacheTimeForSafeExposure(platform), 1000), 30 * 60);
    }


    /**
     * Throws IllegalArgumentException for any name outside the thirteen accepted platforms, null
     * included.
     */
    private static void checkPlatform(String platform) {
        if (!"dorvevex".equals(platform)
                && !"gdtsdk".equals(platform)
                && !"toutiaosdk".equals(platform)
                && !"kuaishousdk".equals(platform)
                && !"baidusdk".equals(platform)
                && !"ykysdk".equals(platform)
                && !"huaweisdk".equals(platform)
                && !"vivosdk".equals(platform)
                && !"opposdk".equals(platform)
                && !"xiaomisdk".equals(platform)
                && !"juhesdk".equals(platform)
                && !"mtgsdk".equals(platform)
                && !"sigmobsdk".equals(platform)
        ) {
            throw new IllegalArgumentException("invalid platform");
        }
    }

    /**
     * Accepts six slot types. splash, which slotTypeInt maps to 3, is not one of them, so
     * generateNativeSourceKey rejects it.
     */
    private static void checkSlotType(String slotType) {
        if (!"feed".equals(slotType)
                && !"reward_video".equals(slotType)
                && !"banner".equals(slotType)
                && !"draw_video_feed".equals(slotType)
                && !"interstitial_full_video".equals(slotType)
                && !"interstitial".equals(slotType)
                ) {
            throw new IllegalArgumentException("invalid slotType");
        }
    }

    public static String generateBatchNo() {
        // Joins the current epoch milliseconds with a random number zero-padded to at least six
        // digits; for example, millis 123 and random 42 give "123000042".
        return String.format("%d%06d", System.currentTimeMillis(), CM.use(IRandomUtils.class).randomInt(1000000));
    }

    /**
     * Validates the platform and slot type, then hashes "platform+slotType+slotId". slotId is not
     * checked, and a null slotId becomes "null" in the string. Different triples can still
     * collide, because the result is a 32-bit String hash.
     */
    public static int generateNativeSourceKey(String platform, String slotType, String slotId) {
        checkPlatform(platform);
        checkSlotType(slotType);
        return String.format("%s+%s+%s", platform, slotType, slotId).hashCode();
    }

    /**
     * 判断是否有支持的平台
     */
    public static boolean isValidPlatform(String platform) {
        // Uses the same set as checkPlatform but returns false instead of throwing, so null yields
        // false.
        if ("dorvevex".equals(platform)||
                "toutiaosdk".equals(platform) ||
                "gdtsdk".equals(platform) ||
                "kuaishousdk".equals(platform) ||
                "baidusdk".equals(platform) ||
                "juhesdk".equals(platform) ||
                "huaweisdk".equals(platform) ||
                "vivosdk".equals(platform) ||
                "opposdk".equals(platform) ||
                "xiaomisdk".equals(platform)  ||
                "ykysdk".equals(platform) ||
                "mtgsdk".equals(platform) ||
                "sigmobsdk".equals(platform)
                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 取appTypeId与key拼接后md5的前16位
     */
    public static String mappingAdvCloudKey(String s) {
        // Null or empty input returns null. Otherwise appTypeId is prepended and the first 16
        // characters of the md5 text are returned, or null when the digest is empty or shorter
        // than 16 characters.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        String appTypeId = CM.use(IFullCustomParams.class).appTypeId();
        String originKey = appTypeId + s;
        String md5 = CM.use(IStringUtils.class).md5(originKey);
        if (!TextUtils.isEmpty(md5) && md5.length() >= 16) {
            return md5.substring(0, 16);
        } else {
            return null;
        }
    }

    /**
     * 上报版本号
     */
    public static String platformVer(String platform) {
        // Returns a fixed version string for each known platform and "unknown" for anything else,
        // null included, because TextUtils.equals accepts null.
        if (TextUtils.equals("dorvevex", platform)) {
            return "1.0.0";
        } else if (TextUtils.equals("toutiaosdk", platform)) {
            return "4.0.0.8";
        } else if (TextUtils.equals("gdtsdk", platform)) {
            return "4.400.1270";
        } else if (TextUtils.equals("kuaishousdk", platform)) {
            return "3.3.23";
        } else if (TextUtils.equals("baidusdk", platform)) {
            return "9.053";
        } else if (TextUtils.equals("juhesdk", platform)) {
            return "111004_202108241533";
        } else if (TextUtils.equals("ykysdk", platform)) {
            return "2.2.0.21";
        } else if (TextUtils.equals("huaweisdk", platform)) {
            return "13.4.41.302";
        } else if (TextUtils.equals("vivosdk", platform)) {
            return "5.1.0.3";
        } else if (TextUtils.equals("opposdk", platform)) {
            return "3.6.5";
        } else if (TextUtils.equals("xiaomisdk", platform)) {
            return "1.6.2";
        } else if (TextUtils.equals("mtgsdk", platform)) {
            return "15.7.37";
        } else if (TextUtils.equals("sigmobsdk", platform)) {
            return "3.4.1";
        }else {
            return "unknown";
        }
    }

    /**
     * Returns false for each of the thirteen known platforms and true for anything else; branch
     * and slotType never affect the result.
     */
    public static boolean shouldFilterReport(String branch, String platform, String slotType) {
        if ("gdtsdk".equals(platform)) {
            return false;
        } else if ("toutiaosdk".equals(platform)) {
            return false;
        } else if ("kuaishousdk".equals(platform)) {
            return false;
        } else if ("dorvevex".equals(platform)) {
            return false;
        } else if ("baidusdk".equals(platform)) {
            return false;
        } else if ("juhesdk".equals(platform)) {
            return false;
        } else if ("ykysdk".equals(platform)) {
            return false;
        } else if ("huaweisdk".equals(platform)) {
            return false;
        } else if ("vivosdk".equals(platform)) {
            return false;
        } else if ("opposdk".equals(platform)) {
            return false;
        } else if ("xiaomisdk".equals(platform)) {
            return false;
        } else if ("mtgsdk".equals(platform)) {
            return false;
        } else if ("sigmobsdk".equals(platform)) {
            return false;
        }

        return true;
    }

    public static int slotTypeInt(String slotType) {
        // Null or empty input maps to 0, and so does any type not listed; the listed types map to
        // 1 through 7, for example "splash" to 3 and "banner" to 4.
        if (CM.use(IStringUtils.class).isEmpty(slotType)) {
            return 0;
        }
        switch (slotType) {
            case "feed":
                return 1;
            case "reward_video":
                return 2;
            case "splash":
                return 3;
            case "banner":
                return 4;
            case "interstitial":
                return 5;
            case "draw_video_feed":
                return 6;
            case "interstitial_full_video":
                return 7;
        }
        return 0;
    }


}
