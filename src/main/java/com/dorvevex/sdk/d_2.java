package com.dorvevex.sdk;

/** The config the builder e_2 makes (an XMConfig; HZInitUtils hands it to XMAdManager.init). */
public class d_2 extends XMConfig {
}
