/*
 * Checks ResultBuilder in three cases. An untouched builder yields a failed result with code -1, a
 * null message and an empty ValueSet whose lookups return 0, null or the given fallback. Fields
 * that were set come back as set, with the values object returned by identity. A result already
 * built keeps its fields after the builder is changed and built again.
 */
package com.bykv.vk.openvk.api.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The builder gives immutable results: defaults with nothing set, and snapshots of what was set. */
public class ResultBuilderTest {

    @Test
    public void defaultsWithNothingSet() {
        Result result = ResultBuilder.create().build();
        assertFalse(result.isSuccess());
        assertEquals(-1, result.code());
        assertNull(result.message());
        ValueSet values = result.values();
        assertTrue(values.isEmpty());
        assertEquals(0, values.size());
        assertTrue(values.keys().isEmpty());
        assertFalse(values.containsKey(1));
        assertEquals(0, values.intValue(1));
        // The two-argument lookups return the passed fallback for an absent key, where the
        // one-argument forms give 0 or null.
        assertEquals(7, values.intValue(1, 7));
        assertNull(values.stringValue(1));
        assertEquals("none", values.stringValue(1, "none"));
    }

    @Test
    public void setValuesAreReturned() {
        ValueSet values = ValueSetBuilder.create().build();
        Result result = ResultBuilder.create().success(true).code(200).message("ok").values(values).build();
        assertTrue(result.isSuccess());
        assertEquals(200, result.code());
        assertEquals("ok", result.message());
        // assertSame requires the result to hold the very ValueSet passed in, not an equal copy.
        assertSame(values, result.values());
    }

    @Test
    public void builtResultDoesNotChangeWhenBuilderIsSetAgain() {
        ResultBuilder builder = ResultBuilder.create().success(true).code(1).message("first");
        Result first = builder.build();
        ValueSet values = ValueSetBuilder.create().build();
        // Every setter is called again on the same builder, so all four fields differ for the
        // second build.
        Result second = builder.success(false).code(2).message("second").values(values).build();

        assertTrue(first.isSuccess());
        assertEquals(1, first.code());
        assertEquals("first", first.message());
        // first was built before values(...) was called, so it must still hold its own default
        // ValueSet rather than the one set later.
        assertNotSame(values, first.values());
        assertFalse(second.isSuccess());
        assertEquals(2, second.code());
        assertEquals("second", second.message());
        assertSame(values, second.values());
    }
}
