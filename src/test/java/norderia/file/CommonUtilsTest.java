/*
 * Pins the behaviour of CommonUtils' static helpers with literal examples. It covers null and
 * empty handling, number parsing that falls back to zero, character and byte-length checks, array
 * and substring helpers, bit sets parsed from comma lists, running external commands, printing,
 * and small arithmetic. The two preemptive timeouts turn a hang into a failure. runningCommands
 * needs a Unix-like system with sh, pwd, echo, ls and head.
 */
package norderia.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.BitSet;

import org.junit.jupiter.api.Test;

class CommonUtilsTest {

    @Test
    void emptyAndNullSafeStrings() {
        // null and the empty string count as empty, but a single space does not, so no trimming
        // happens.
        assertTrue(CommonUtils.isEmpty(null));
        assertTrue(CommonUtils.isEmpty(""));
        assertTrue(CommonUtils.isNotEmpty(" "));
        assertEquals("", CommonUtils.toStringOrEmpty(null));
        assertEquals("7", CommonUtils.toStringOrEmpty(7));
        // Two nulls are equal; exactly one null is unequal in either argument order.
        assertTrue(CommonUtils.nullSafeEquals(null, null));
        assertFalse(CommonUtils.nullSafeEquals(null, "a"));
        assertFalse(CommonUtils.nullSafeEquals("a", null));
        assertTrue(CommonUtils.nullSafeEquals("a", "a"));
    }

    @Test
    void numbersAndConversions() {
        // toInt and the parse methods turn null or unparsable text into zero instead of throwing.
        assertEquals(42, CommonUtils.toInt("42"));
        assertEquals(0, CommonUtils.toInt(null));
        assertEquals(0, CommonUtils.parseInt("x"));
        // 9000000000 lies beyond the int range, so this checks that parseLong really reads a long.
        assertEquals(9000000000L, CommonUtils.parseLong("9000000000"));
        assertEquals(0L, CommonUtils.parseLong("x"));
        assertEquals(1.5, CommonUtils.parseDouble("1.5"));
        assertEquals(0.0, CommonUtils.parseDouble("x"));
        assertEquals(1, CommonUtils.boolToInt(true));
        assertEquals(0, CommonUtils.boolToInt(false));
        // Any nonzero value, negative included, is true.
        assertTrue(CommonUtils.intToBool(-3));
        assertFalse(CommonUtils.intToBool(0));
        // A value above the range is pulled down to the upper bound and one below it up to the
        // lower bound; the long overload follows the same rule.
        assertEquals(5, CommonUtils.clamp(9, 1, 5));
        assertEquals(1, CommonUtils.clamp(-2, 1, 5));
        assertEquals(3L, CommonUtils.clamp(3L, 1L, 5L));
    }

    @Test
    void characterChecks() {
        // '~' is the last printable ASCII character, while 'é' lies above the ASCII range.
        assertTrue(CommonUtils.isAscii("abc~"));
        assertFalse(CommonUtils.isAscii("caf\u00e9"));
        assertTrue(CommonUtils.isAllDigits("0123"));
        assertFalse(CommonUtils.isAllDigits("12a"));
        assertTrue(CommonUtils.isLetter('Q'));
        assertFalse(CommonUtils.isLetter('1'));
        assertTrue(CommonUtils.isAlpha("abcXYZ"));
        // '[' directly follows 'Z' in ASCII, so this probes the edge just past the letters.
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
        // Each element loses its leading and trailing spaces.
        assertArrayEquals(new String[]{"a", "b"}, CommonUtils.trimAll(new String[]{" a", "b "}));
        assertTrue(CommonUtils.containsString(new String[]{"a", "b"}, "b"));
        assertFalse(CommonUtils.containsString(new String[]{"a", "b"}, "c"));
        // The first array's order is kept, with the second array's elements removed.
        assertArrayEquals(new String[]{"a", "c"}, CommonUtils.difference(new String[]{"a", "b", "c"}, new String[]{"b"}));
        // The first occurrence of each value is kept, so b stays ahead of a.
        assertEquals(Arrays.asList("b", "a"), CommonUtils.removeDuplicates(Arrays.asList("b", "a", "b")));
    }

    @Test
    void substringsAndCounting() {
        // Begin is inclusive and end exclusive, as "el" from 1 to 3 shows; with an end past the
        // length, the expected result is the whole input.
        assertEquals("el", CommonUtils.safeSubstring("hello", 1, 3));
        assertEquals("hello", CommonUtils.safeSubstring("hello", 2, 9));
        assertEquals("he", CommonUtils.left("hello", 2));
        assertEquals("b", CommonUtils.substringBetween("a[b]c[d]", "[", "]"));
        // Index 3 is the first ']', so the search starts past "[b]" and returns the content of
        // "[d]"; a missing closing marker gives "" rather than null.
        assertEquals("d", CommonUtils.substringBetween("a[b]c[d]", "[", "]", 3));
        assertEquals("", CommonUtils.substringBetween("a[b", "[", "]"));
        // Markers match regardless of case: "<b>" finds "<B>" and "</B>" finds "</b>".
        assertEquals("Val", CommonUtils.substringBetweenIgnoreCase("x<B>Val</b>y", "<b>", "</B>"));
        assertEquals(2, CommonUtils.countOccurrences("abcabc", "bc"));
        // An empty pattern must count 0, and the timeout fails the test rather than letting it run
        // on if the count does not end.
        assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(5), () -> CommonUtils.countOccurrences("abc", "")));
        assertEquals(3, CommonUtils.countOccurrencesIgnoreCase("Hello hello HELLO", "Hello"));
        assertEquals(2, CommonUtils.countChar("a.b.c", '.'));
    }

    @Test
    void byteLengthLimits() {
        // Five bytes for four characters means 'ÿ' and '中' add three bytes between them, fewer
        // than the five UTF-8 would need.
        assertEquals(5, CommonUtils.byteLength("ab\u00ff\u4e2d"));
        // '中' does not fit in the one byte left after "ab", and truncation stops there, so the "c"
        // after it is dropped too.
        assertEquals("ab", CommonUtils.truncateToBytes("ab\u4e2dc", 3));
        assertEquals("abc", CommonUtils.truncateAlnum("abc def", 2));
        assertEquals("\u00ff\u00ff-x", CommonUtils.truncateAlnum("\u00ff\u00ff-x-y", 3));
        assertEquals("ab", CommonUtils.trimToByteLength("ab\u4e2d", 3));
    }

    @Test
    void bitSetsFromText() {
        BitSet expected = new BitSet();
        expected.set(1);
        expected.set(2);
        expected.set(3);
        expected.set(100);
        // Spaces around numbers are tolerated, and a token that is not a number is skipped while
        // the others still set their bits.
        assertEquals(expected, CommonUtils.parseBitSet("1, 2, 3,100"));
        assertEquals(expected, CommonUtils.parseBitSet("1,x,2,3,100"));
        // Empty or null text yields an empty set rather than an error.
        assertTrue(CommonUtils.parseBitSet("").isEmpty());
        assertTrue(CommonUtils.parseBitSet(null).isEmpty());
    }

    @Test
    void runningCommands() {
        // The child inherits the JVM's working directory, so pwd prints user.dir; trim removes the
        // trailing newline.
        assertEquals(System.getProperty("user.dir"), CommonUtils.execString("pwd").trim());
        // The command's output comes back unchanged, trailing newline included.
        assertEquals("hi\n", CommonUtils.execOutput(new String[]{"echo", "hi"}));
        StringBuilder out = new StringBuilder();
        // A failing command returns false, and the buffer then holds error text naming the missing
        // path.
        assertFalse(CommonUtils.execCommand(new String[]{"ls", "/no/such/path"}, out));
        assertTrue(out.toString().contains("/no/such/path"));
        // A null buffer makes the call return false even for a command that would succeed.
        assertFalse(CommonUtils.execCommand(new String[]{"echo"}, null));
        // A program that does not exist also yields false rather than an exception.
        assertFalse(CommonUtils.execNoArgs("no-such-command-norderia", new StringBuilder()));
        // a child that fills its stderr pipe before it writes to stdout
        StringBuilder flood = new StringBuilder();
        // 200000 bytes exceeds common pipe buffer sizes, so the child blocks until its stderr is
        // read. The timeout fails the test if that never happens, and on success the buffer must
        // hold only the stdout line.
        assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> CommonUtils.execCommand(
                new String[]{"sh", "-c", "head -c 200000 /dev/zero >&2; echo done"}, flood)));
        assertEquals("done\n", flood.toString());
    }

    @Test
    void printing() {
        // System.out is swapped for a buffer and restored in finally, so a failure cannot leave
        // later tests printing into it.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            CommonUtils.printAll(Arrays.asList("one", 2));
        } finally {
            System.setOut(old);
        }
        // Splitting on \R accepts any line separator, so the check does not depend on the
        // platform's println ending.
        assertEquals(Arrays.asList("one", "2"), Arrays.asList(out.toString().split("\\R")));
        String trace = CommonUtils.stackTraceToString(new IllegalStateException("boom"));
        // The trace begins with the exception's toString and contains this method's frame, because
        // the exception is created here.
        assertTrue(trace.startsWith("java.lang.IllegalStateException: boom"));
        assertTrue(trace.contains("CommonUtilsTest.printing"));
    }

    @Test
    void arithmeticAndWaiting() {
        assertEquals(9, CommonUtils.excessFor(3, 4));
        // A zero second argument gives 0.
        assertEquals(0, CommonUtils.excessFor(3, 0));
        // 50 is 25 percent of 200, and 200 less 10 percent is 180; the delta absorbs
        // floating-point rounding in the second result.
        assertEquals(25.0, CommonUtils.percentOf(200, 50));
        assertEquals(180.0, CommonUtils.discount(200, 10), 1e-9);
        // Twenty draws must each fall within 3 to 5 inclusive.
        for (int i = 0; i < 20; i++) {
            int n = CommonUtils.randomInt(3, 5);
            assertTrue(n >= 3 && n <= 5);
        }
        // nanoTime is monotonic, so wall-clock changes cannot affect the check; 20 ms is
        // 20,000,000 ns.
        long start = System.nanoTime();
        CommonUtils.sleep(20);
        assertTrue(System.nanoTime() - start >= 20_000_000L);
    }
}
