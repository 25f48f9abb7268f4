package text.search;

import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;
import reflect.support.Intrinsics;

class TextSearchKt extends StringsKt__StringsJVMKt {
    /**
     * Returns the last valid character index of a `CharSequence`.
     */
    public static final int lastIndex(CharSequence receiver0)
    {
        Intrinsics.checkNotNullParameter(receiver0, "receiver$0");
        // An empty sequence gives -1.
        return receiver0.length() - 1;
    }

    /**
     * Returns index of the first occurrence of the specified character.
     *
     * @param ignoreCase `true` to ignore character case when comparing characters.
     */
    public static final int indexOfChar(CharSequence receiver0, char ch, int startIndex, boolean ignoreCase)
    {
        Intrinsics.checkNotNullParameter(receiver0, "receiver$0");
        // A case-sensitive search on a String goes straight to String.indexOf; everything else
        // uses the general scan.
        return ((!ignoreCase) && receiver0 instanceof String) ? ((String) receiver0).indexOf(ch, startIndex) : indexOfAny(receiver0, new char[] {ch}, startIndex, ignoreCase);
    }

    /**
     * Returns index of the first occurrence of the specified character,
     * using defaults for the arguments flagged in the mask.
     *
     * @param ignoreCase `true` to ignore character case when comparing characters.
     * By default `false`.
     */
    public static int indexOfChar(
            CharSequence receiver0,
            char ch,
            int startIndex,
            boolean ignoreCase,
            int mask,
            Object marker
    ) {
        // Mask value 2 resets startIndex to 0, and value 4 resets ignoreCase to false. For
        // example, mask 6 applies both defaults.
        if ((mask & 2) != 0) {
            startIndex = 0;
        }

        if ((mask & 4) != 0) {
            ignoreCase = false;
        }

        return indexOfChar(receiver0, ch, startIndex, ignoreCase);
    }


    /**
     * Returns first index of [chars] in this char sequence.
     * @param startIndex - the index to start searching from.
     * @param ignoreCase [true] to ignore character case when matching a character.
     */
    public static final int indexOfAny(CharSequence receiver0, char[] chars, int startIndex, boolean ignoreCase)
    {
        Intrinsics.checkNotNullParameter(receiver0, "receiver$0");
        Intrinsics.checkNotNullParameter(chars, "chars");

        boolean match;
        // String.indexOf treats a negative start as 0 and returns -1 for a start past the end.
        if ((!ignoreCase) && chars.length == 1 && receiver0 instanceof String) {
            char element = ArraysKt.single(chars);
            return ((String) receiver0).indexOf(element, startIndex);
        } else {
            // A negative start is clamped to 0. A start past the last index returns -1 without
            // scanning: "abc" from 5 gives -1.
            int i = RangesKt.coerceAtLeast(startIndex, 0);
            int indices = lastIndex(receiver0);

            if (i <= indices)
            {
                do
                {
                    char charAtIndex = receiver0.charAt(i);
                    int j = 0;
                    for (int length = chars.length; j < length; j++)
                    {
                        char item = chars[j];

                        // The lowest position whose character matches any entry in chars wins,
                        // compared case-insensitively when ignoreCase is set.
                        match = CharsKt.equals(item, charAtIndex,
                                ignoreCase);
                        if (match)
                        {
                            return i;
                        }
                    }
                    // Stops once the last index has been checked, so the loop never reads past the
                    // end.
                    if (i == indices)
                    {
                        return -1;
                    }
                    ++i;

                } while (true);
            }
            return -1;
        }
    }
}
