package com.lanronia.beautytips.service.util;

public class PackageIdExtractor {

    static String packageName;

    static MarketConfig config;

    public static String extractPackageId(String externalLink) {
        // marketUrlPrefix is static, so reading it through config works even when config is null.
        packageName = externalLink.replace(config.marketUrlPrefix, "");
        return packageName;
    }
}
