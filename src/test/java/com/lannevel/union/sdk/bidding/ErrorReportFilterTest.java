/*
 * Checks ErrorReportFilter.shouldReportError against the rules in the settings that
 * UnionTestHost.start loads. A platform with a rule reports only the codes its rule lists, and
 * holds one back when the message contains the rule's keyword. A platform without a rule, here ks,
 * falls back to the built-in codes.
 */
package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannevel.union.sdk.UnionTestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Whether an SDK error is reported, from the settings' rules or the built-in codes. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportFilterTest {

    @Before
    public void setUp() {
        // This must run before each test, because the tt and gdt rules come from the settings it
        // loads.
        UnionTestHost.start();
    }

    @Test
    public void configuredRuleDecides() {
        // tt: codes [20001], held back by the keyword 设置了底价; gdt: codes [109502, 112001]
        assertTrue(ErrorReportFilter.shouldReportError("tt", 20001, "no ad"));
        assertFalse(ErrorReportFilter.shouldReportError("tt", 20001, "广告位设置了底价"));
        // 109502 is a built-in code, but tt's rule does not list it, so the rule replaces the
        // built-in set.
        assertFalse(ErrorReportFilter.shouldReportError("tt", 109502, "no ad"));
        assertTrue(ErrorReportFilter.shouldReportError("gdt", 112001, null));
        assertFalse(ErrorReportFilter.shouldReportError("gdt", 20001, "no ad"));
    }

    @Test
    public void builtInCodesWithoutRule() {
        assertTrue(ErrorReportFilter.shouldReportError("ks", 20001, "no ad"));
        assertFalse(ErrorReportFilter.shouldReportError("ks", 20001, "设置了底价"));
        // Under the built-in codes, 20001 is also held back for an empty message, while 109502 and
        // 112001 are reported even with null or empty text.
        assertFalse(ErrorReportFilter.shouldReportError("ks", 20001, ""));
        assertTrue(ErrorReportFilter.shouldReportError("ks", 109502, null));
        assertTrue(ErrorReportFilter.shouldReportError("ks", 112001, ""));
        assertFalse(ErrorReportFilter.shouldReportError("ks", 40001, "no ad"));
    }
}
