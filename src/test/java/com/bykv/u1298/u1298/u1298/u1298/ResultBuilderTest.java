package com.bykv.u1298.u1298.u1298.u1298;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

import org.junit.Test;

/** The builder gives immutable results: defaults with nothing set, and snapshots of what was set. */
public class ResultBuilderTest {

    @Test
    public void defaultsWithNothingSet() {
        Result result = u1298_2.ኘ().ᛓ();
        assertFalse(result.isSuccess());
        assertEquals(-1, result.code());
        assertNull(result.message());
        ValueSet values = result.values();
        assertTrue(values.isEmpty());
        assertEquals(0, values.size());
        assertTrue(values.keys().isEmpty());
        assertFalse(values.containsKey(1));
        assertEquals(0, values.intValue(1));
        assertEquals(7, values.intValue(1, 7));
        assertNull(values.stringValue(1));
        assertEquals("none", values.stringValue(1, "none"));
    }

    @Test
    public void setValuesAreReturned() {
        ValueSet values = u16d3_2.ኘ().ᛓ();
        Result result = u1298_2.ኘ().ኘ(true).ኘ(200).ኘ("ok").ኘ(values).ᛓ();
        assertTrue(result.isSuccess());
        assertEquals(200, result.code());
        assertEquals("ok", result.message());
        assertSame(values, result.values());
    }

    @Test
    public void builtResultDoesNotChangeWhenBuilderIsSetAgain() {
        u1298_2 builder = u1298_2.ኘ().ኘ(true).ኘ(1).ኘ("first");
        Result first = builder.ᛓ();
        ValueSet values = u16d3_2.ኘ().ᛓ();
        Result second = builder.ኘ(false).ኘ(2).ኘ("second").ኘ(values).ᛓ();

        assertTrue(first.isSuccess());
        assertEquals(1, first.code());
        assertEquals("first", first.message());
        assertNotSame(values, first.values());
        assertFalse(second.isSuccess());
        assertEquals(2, second.code());
        assertEquals("second", second.message());
        assertSame(values, second.values());
    }
}
