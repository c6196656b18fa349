/*
 * Pins StringUtils.compareVersion, which splits two versions on the given separator and returns
 * one of four codes rather than a signed difference.
 */
package com.jalrera.xumi.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    /** compareVersion: 2 newer, 1 same, 0 older (an update), -1 missing; parts compare as numbers. */
    @Test
    public void compareVersion() {
        // The first version is older than the second here, which gives 0; against the older
        // 1.4.5971 the result is 2.
        assertEquals(0, StringUtils.compareVersion("1.4.6000", "1.4.6100", "."));
        assertEquals(2, StringUtils.compareVersion("1.4.6000", "1.4.5971", "."));
        assertEquals(1, StringUtils.compareVersion("1.4.6000", "1.4.6000", "."));
        // Parts compare as numbers: 10 beats 9, although "10" sorts before "9" as text.
        assertEquals(2, StringUtils.compareVersion("1.10.0", "1.9.9", "."));
        // A missing trailing part counts as older: 1.2 against 1.2.1 gives 0, and the reverse
        // gives 1.
        assertEquals(0, StringUtils.compareVersion("1.2", "1.2.1", "."));
        assertEquals(1, StringUtils.compareVersion("1.2.1", "1.2", "."));
        // An empty or null version on either side gives -1.
        assertEquals(-1, StringUtils.compareVersion("", "1.2", "."));
        assertEquals(-1, StringUtils.compareVersion("1.2", null, "."));
    }
}
