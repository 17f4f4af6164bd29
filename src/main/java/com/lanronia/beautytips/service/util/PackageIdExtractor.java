package com.lanronia.beautytips.service.util;

public class PackageIdExtractor {

    public static String extractPackageId(String externalLink) {
        return externalLink.replace(MarketConfig.marketUrlPrefix, "");
    }
}
