/*
 * Checks indexOfChar and indexOfAny: the fourth argument makes matching ignore case, the search
 * begins at the given index, and indexOfAny treats a negative start as 0.
 */
package text.search;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextSearchKtTest {

    @Test
    public void indexOfCharFromAStartIndexWithAndWithoutCase() {
        assertEquals(5, TextSearchKt.indexOfChar("Rice rice", 'r', 1, false));
        assertEquals(-1, TextSearchKt.indexOfChar("Rice", 'r', 1, false));
        assertEquals(0, TextSearchKt.indexOfChar(new StringBuilder("Rice"), 'r', 0, true));
    }

    @Test
    public void defaultsMaskStartsAtZeroAndKeepsCase() {
        // With the two extra arguments the mask picks defaults: bit 2 resets the start to 0,
        // finding 'R' at 0, and bit 4 resets ignore-case to false, so only the lowercase 'r' at 10
        // matches.
        assertEquals(5, TextSearchKt.indexOfChar("Rice Rice r", 'r', 3, true, 0, null));
        assertEquals(0, TextSearchKt.indexOfChar("Rice Rice r", 'r', 3, true, 2, null));
        assertEquals(10, TextSearchKt.indexOfChar("Rice Rice r", 'r', 3, true, 4, null));
    }

    @Test
    public void indexOfAnyFindsTheFirstOfSeveralChars() {
        assertEquals(2, TextSearchKt.indexOfAny("DAL, RICE", new char[] {'l', ','}, -4, true));
        assertEquals(3, TextSearchKt.indexOfAny("DAL, RICE", new char[] {'l', ','}, 0, false));
        assertEquals(-1, TextSearchKt.indexOfAny("DAL", new char[] {'x', 'y'}, 0, true));
    }
}
