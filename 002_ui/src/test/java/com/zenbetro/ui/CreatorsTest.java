/*
 * Checks that CreatorManager turns a type key (primitive name, class name or Class object) into a
 * Creator that parses text, returns the same creator on repeated lookups, and wraps failures. A
 * provider is asked only for keys its paired filter accepts; other keys fall back to the built-in
 * creators.
 */
package com.zenbetro.ui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CreatorsTest {

    @Test
    void managerTurnsTextIntoTypedValues() throws Exception {
        CreatorManager manager = new CreatorManager(new CreatorProvider[0]);
        assertEquals(Integer.valueOf(42), manager.getCreator("int").create("42"));
        assertEquals(Double.valueOf(1.5), manager.getCreator(Double.class).create("1.5"));
        // The NULL marker parses to null, and a char creator keeps only the first character, so
        // "xyz" gives 'x'.
        assertNull(manager.getCreator("java.lang.Integer").create(DefaultToStringProvider.NULL));
        assertEquals(Character.valueOf('x'), manager.getCreator("char").create("xyz"));
        assertSame(manager.getCreator("int"), manager.getCreator("int"));
        assertNull(manager.getCreator(null));

        // The CreatorException keeps the underlying NumberFormatException as its target.
        CreatorException e = assertThrows(CreatorException.class, () -> manager.getCreator("int").create("x"));
        assertTrue(e.getTarget() instanceof NumberFormatException);
        assertThrows(CreatorException.class, () -> manager.getCreator("java.lang.Character").create(""));
        assertThrows(CreatorException.class, () -> manager.getCreator("no.such.Type"));
        // A loadable class that has no creator fails the same way as an unknown class name.
        assertThrows(CreatorException.class, () -> manager.getCreator("java.lang.Object"));
    }

    @Test
    void providersAreAskedThroughTheirFilters() throws Exception {
        final Creator upper = new Creator() {
            public Object create(Object target) {
                return target.toString().toUpperCase();
            }
        };
        CreatorProvider provider = new CreatorProvider() {
            public Creator getCreator(Object target) {
                return upper;
            }
        };
        ObjectFilter onlyText = new ObjectFilter() {
            public boolean accept(Object target) {
                return "text".equals(target);
            }
        };
        // Providers and filters pair by index, and arrays of different lengths are refused, as the
        // last assertion shows.
        CreatorManager manager = new CreatorManager(new CreatorProvider[] {provider}, new ObjectFilter[] {onlyText});
        assertEquals("ABC", manager.getCreator("text").create("abc"));
        assertEquals(Long.valueOf(7), manager.getCreator("long").create("7"));
        assertThrows(IllegalArgumentException.class, () -> new CreatorManager(new CreatorProvider[] {provider}, new ObjectFilter[0]));
    }
}
