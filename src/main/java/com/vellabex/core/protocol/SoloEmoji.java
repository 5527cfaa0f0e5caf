/*
 * Splits the text into graphemes with the JDK BreakIterator and drops those made only of
 * whitespace. The text is accepted when one to three graphemes remain and each passes a check on
 * its code points. That check tests the first code point against a broad set and then requires a
 * stricter presentation set or a marker among its code points. pointSize then maps the count to a
 * display size.
 */
package com.vellabex.core.protocol;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.CharsKt;

/** Counts messages made of one to three emoji and picks the point size to show them at. */
public final class SoloEmoji {
    public static final SoloEmoji INSTANCE = new SoloEmoji();

    private SoloEmoji() {
    }

    /**
     * Spaces between emoji are not counted, so two emoji separated by a space give 2. Empty text,
     * four or more glyphs, or any failing glyph give null.
     */
    public final Integer count(String text) {
        List<String> glyphs = new ArrayList<>();
        for (String grapheme : graphemes(text)) {
            for (int index = 0; index < grapheme.length(); index++) {
                // The break keeps each grapheme once, however many non-space chars it holds.
                if (!CharsKt.isWhitespace(grapheme.charAt(index))) {
                    glyphs.add(grapheme);
                    break;
                }
            }
        }
        int size = glyphs.size();
        if (1 <= size && size < 4) {
            for (String glyph : glyphs) {
                if (!INSTANCE.isEmojiGlyph(glyph)) {
                    return null;
                }
            }
            return Integer.valueOf(size);
        }
        return null;
    }

    /**
     * 1 gives 64 and 2 gives 48; every other value, including 3 and out-of-range counts, gives 36.
     */
    public final int pointSize(int emojiCount) {
        if (emojiCount != 1) {
            return emojiCount != 2 ? 36 : 48;
        }
        return 64;
    }

    /**
     * Each pair of consecutive boundary offsets marks one grapheme, and DONE (-1) ends the loop.
     * Empty text yields an empty list.
     */
    private final List<String> graphemes(String text) {
        BreakIterator it = BreakIterator.getCharacterInstance();
        it.setText(text);
        ArrayList<String> result = new ArrayList<>();
        int start = it.first();
        // start trails end by one boundary, so the substrings tile the text with no gaps or
        // overlaps.
        for (int end = it.next(); end != -1; end = it.next()) {
            String substring = text.substring(start, end);
            result.add(substring);
            start = end;
        }
        return result;
    }

    /**
     * A first code point that passes isEmoji but not isEmojiPresentation is accepted only if a
     * code point in the glyph qualifies, so such a character standing alone is rejected.
     */
    private final boolean isEmojiGlyph(String glyph) {
        int[] codes = glyph.codePoints().toArray();
        Integer num = codes.length == 0 ? null : codes[0];
        if (num != null) {
            int first = num.intValue();
            if (!isEmoji(first)) {
                return false;
            }
            if (isEmojiPresentation(first)) {
                return true;
            }
            // A variation selector, a zero-width joiner or a presentation code point makes it an emoji.
            for (int code : codes) {
                if (code == 65039 || code == 8205 || INSTANCE.isEmojiPresentation(code)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * First-pass membership: every presentation value, two wide ranges, one narrow range and eight
     * single values. This is broader than the presentation set, so characters that need a marker
     * can get past this stage.
     */
    private final boolean isEmoji(int value) {
        return isEmojiPresentation(value) || (8192 <= value && value < 11264) || ((126976 <= value && value < 129792) || value == 35 || value == 42 || (48 <= value && value < 58) || value == 169 || value == 174 || value == 12336 || value == 12349 || value == 12951 || value == 12953);
    }

    /**
     * Half-open ranges and single values joined by or, so their order does not matter. Anything
     * added here also passes isEmoji.
     */
    private final boolean isEmojiPresentation(int value) {
        return 127462 <= value && value < 127488 || 127744 <= value && value < 127777 || 127789 <= value && value < 127798
                || 127799 <= value && value < 127869 || 127870 <= value && value < 127892 || 127904 <= value && value < 127947
                || 127951 <= value && value < 127956 || 127968 <= value && value < 127985 || value == 127988
                || 127992 <= value && value < 128063 || value == 128064 || 128066 <= value && value < 128253
                || 128255 <= value && value < 128318 || 128331 <= value && value < 128335 || 128336 <= value && value < 128360
                || value == 128378 || value == 128405 || value == 128406 || value == 128420
                || 128507 <= value && value < 128592 || 128640 <= value && value < 128710 || value == 128716
                || 128720 <= value && value < 128723 || 128725 <= value && value < 128728 || 128732 <= value && value < 128736
                || value == 128747 || value == 128748 || 128756 <= value && value < 128765 || 128992 <= value && value < 129004
                || value == 129008 || 129292 <= value && value < 129339 || 129340 <= value && value < 129350
                || 129351 <= value && value < 129536 || 129648 <= value && value < 129792 || value == 126980
                || value == 127183 || value == 127374 || 127377 <= value && value < 127387 || value == 127489
                || value == 127514 || value == 127535 || 127538 <= value && value < 127543 || 127544 <= value && value < 127547
                || value == 127568 || value == 127569 || value == 8986 || value == 8987 || 9193 <= value && value < 9197
                || value == 9200 || value == 9203 || value == 9725 || value == 9726 || value == 9748 || value == 9749
                || 9800 <= value && value < 9812 || value == 9855 || value == 9875 || value == 9889 || value == 9898
                || value == 9899 || value == 9917 || value == 9918 || value == 9924 || value == 9925 || value == 9934
                || value == 9940 || value == 9962 || value == 9970 || value == 9971 || value == 9973 || value == 9978
                || value == 9981 || value == 9989 || value == 9994 || value == 9995 || value == 10024 || value == 10060
                || value == 10062 || 10067 <= value && value < 10070 || value == 10071 || 10133 <= value && value < 10136
                || value == 10160 || value == 10175 || value == 11035 || value == 11036 || value == 11088 || value == 11093;
    }
}
