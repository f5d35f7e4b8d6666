package com.zenbetro.debug;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DebugTest {

    @Test
    void hashAndStackTrace() {
        Object o = new Object();
        assertEquals("NULL", DebugUtil.hash(null));
        assertEquals("@" + o.hashCode(), DebugUtil.hash(o));
        assertTrue(DebugUtil.getStackTrace(1).startsWith("at com.zenbetro.debug.DebugUtil.getStackTrace("));
        assertTrue(DebugUtil.getStackTrace(2).startsWith("at com.zenbetro.debug.DebugTest.hashAndStackTrace("));
        assertEquals("", DebugUtil.getStackTrace(100000));
    }

    @Test
    void counterCountsLiveObjectsPerClass() {
        ObjCounterManager m = ObjCounterManager.instance();
        assertSame(m, ObjCounterManager.instance());
        m.setActive(false);
        assertEquals(-1, m.getCount());
        assertEquals("ObjCount Stats = {MANAGER INACTIVE}", m.getTypeStats(null));
        m.setActive(true);
        String a = "a", b = new String("b");
        m.addObject(a);
        m.addObject(b);
        m.addObject(a);
        assertEquals(2, m.getCount());
        assertEquals("ObjCount Stats = {java.lang.String:2, }", m.getTypeStats(null));
        m.removeObject(a);
        m.removeObject(a);
        assertEquals("ObjCount Stats = {java.lang.String:1, }", m.getTypeStats("java.lang.String"));
        m.removeObject(b);
        assertEquals("ObjCount Stats = {java.lang.Integer:0, }", m.getTypeStats("java.lang.Integer"));
        assertEquals("ObjCount Stats = {}", m.getTypeStats(null));
        m.setActive(false);
        assertEquals(-1, m.getCount());
    }
}
