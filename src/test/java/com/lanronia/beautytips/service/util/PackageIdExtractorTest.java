/*
 * Checks, under Robolectric, how extractPackageId treats two kinds of link.
 */
package com.lanronia.beautytips.service.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageIdExtractorTest {

    @Test
    public void stripsMarketPrefixAndLeavesWebAddressWhole() {
        assertEquals("com.other.app", PackageIdExtractor.extractPackageId("market://details?id=com.other.app"));
        // An https address has no market prefix, so it comes back whole.
        assertEquals("https://example.com/tips", PackageIdExtractor.extractPackageId("https://example.com/tips"));
    }
}
