package norderia.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommonUtilsTest {

    @Test
    void emptyAndNullSafeStrings() {
        assertTrue(CommonUtils.isEmpty(null));
        assertTrue(CommonUtils.isEmpty(""));
        assertTrue(CommonUtils.isNotEmpty(" "));
        assertEquals("", CommonUtils.toStringOrEmpty(null));
        assertEquals("7", CommonUtils.toStringOrEmpty(7));
        assertTrue(CommonUtils.nullSafeEquals(null, null));
        assertFalse(CommonUtils.nullSafeEquals(null, "a"));
        assertFalse(CommonUtils.nullSafeEquals("a", null));
        assertTrue(CommonUtils.nullSafeEquals("a", "a"));
    }

    @Test
    void numbersAndConversions() {
        assertEquals(42, CommonUtils.toInt("42"));
        assertEquals(0, CommonUtils.toInt(null));
        assertEquals(0, CommonUtils.parseInt("x"));
        assertEquals(9000000000L, CommonUtils.parseLong("9000000000"));
        assertEquals(0L, CommonUtils.parseLong("x"));
        assertEquals(1.5, CommonUtils.parseDouble("1.5"));
        assertEquals(0.0, CommonUtils.parseDouble("x"));
        assertEquals(1, CommonUtils.boolToInt(true));
        assertEquals(0, CommonUtils.boolToInt(false));
        assertTrue(CommonUtils.intToBool(-3));
        assertFalse(CommonUtils.intToBool(0));
        assertEquals(5, CommonUtils.clamp(9, 1, 5));
        assertEquals(1, CommonUtils.clamp(-2, 1, 5));
        assertEquals(3L, CommonUtils.clamp(3L, 1L, 5L));
    }

    @Test
    void characterChecks() {
        assertTrue(CommonUtils.isAscii("abc~"));
        assertFalse(CommonUtils.isAscii("caf\u00e9"));
        assertTrue(CommonUtils.isAllDigits("0123"));
        assertFalse(CommonUtils.isAllDigits("12a"));
        assertTrue(CommonUtils.isLetter('Q'));
        assertFalse(CommonUtils.isLetter('1'));
        assertTrue(CommonUtils.isAlpha("abcXYZ"));
        assertFalse(CommonUtils.isAlpha("ab[c"));
        assertTrue(CommonUtils.isDigit('7'));
        assertFalse(CommonUtils.isDigit('a'));
        assertTrue(CommonUtils.isAlphanumeric('z'));
        assertFalse(CommonUtils.isAlphanumeric('-'));
        assertFalse(CommonUtils.isDoubleByteChar('a'));
    }

    @Test
    void joiningArraysAndLists() {
        assertEquals("a,b,c", CommonUtils.join(new String[]{"a", "b", "c"}, ","));
        assertEquals("x-y", CommonUtils.join(Arrays.asList("x", "y"), "-"));
        assertArrayEquals(new String[]{"a", "b"}, CommonUtils.trimAll(new String[]{" a", "b "}));
        assertTrue(CommonUtils.containsString(new String[]{"a", "b"}, "b"));
        assertFalse(CommonUtils.containsString(new String[]{"a", "b"}, "c"));
        assertArrayEquals(new String[]{"a", "c"}, CommonUtils.difference(new String[]{"a", "b", "c"}, new String[]{"b"}));
        assertEquals(Arrays.asList("b", "a"), CommonUtils.removeDuplicates(Arrays.asList("b", "a", "b")));
    }

    @Test
    void printing() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            CommonUtils.printAll(Arrays.asList("one", 2));
        } finally {
            System.setOut(old);
        }
        assertEquals(Arrays.asList("one", "2"), Arrays.asList(out.toString().split("\\R")));
        String trace = CommonUtils.stackTraceToString(new IllegalStateException("boom"));
        assertTrue(trace.startsWith("java.lang.IllegalStateException: boom"));
        assertTrue(trace.contains("CommonUtilsTest.printing"));
    }

    @Test
    void arithmeticAndWaiting() {
        assertEquals(9, CommonUtils.excessFor(3, 4));
        assertEquals(0, CommonUtils.excessFor(3, 0));
        assertEquals(25.0, CommonUtils.percentOf(200, 50));
        assertEquals(180.0, CommonUtils.discount(200, 10), 1e-9);
        for (int i = 0; i < 20; i++) {
            int n = CommonUtils.randomInt(3, 5);
            assertTrue(n >= 3 && n <= 5);
        }
        long start = System.nanoTime();
        CommonUtils.sleep(20);
        assertTrue(System.nanoTime() - start >= 20_000_000L);
    }
}
