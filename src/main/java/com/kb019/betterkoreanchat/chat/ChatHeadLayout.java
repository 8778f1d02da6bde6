/*
 * Finds which player name in a chat line belongs to the speaker, working on text with formatting
 * already removed, and maps visible positions back into formatted text. Detection rests on
 * separator characters: a name counts only if it sits before the first separator or directly
 * precedes one, and only the first 96 characters are searched. Known names go through
 * findPlayerName; findLikelyPlayerName handles lines with no known names by trying a <name> tag
 * and then the text before each separator. Results are Match objects, or null when nothing fits.
 */
package com.kb019.betterkoreanchat.chat;

import java.util.Collection;
import java.util.Locale;

public final class ChatHeadLayout {

    public static final int ICON_SIZE = 8;
    public static final int RESERVED_WIDTH = 10;

    private ChatHeadLayout() {
    }

    /**
     * With a separator present the candidate starting latest wins, without one the earliest;
     * strict comparisons keep the first name iterated on ties. Example: in "Alex Steve: hi" both
     * names match, and Steve at 5 beats Alex at 0.
     */
    public static Match findPlayerName(String plainText, Collection<String> playerNames) {
        if (plainText == null || plainText.isEmpty() || playerNames == null || playerNames.isEmpty()) {
            return null;
        }

        int speakerSeparator = findSpeakerSeparator(plainText);

        Match bestMatch = null;
        for (String playerName : playerNames) {
            Match match = findPlayerName(plainText, playerName);
            if (match != null && (bestMatch == null
                    || (speakerSeparator >= 0 && match.start > bestMatch.start)
                    || (speakerSeparator < 0 && match.start < bestMatch.start))) {
                bestMatch = match;
            }
        }

        return bestMatch;
    }

    /**
     * Case-insensitive whole-word search; the Match carries playerName as passed in, not the
     * text's casing. A hit followed, after whitespace, by a separator scores 2, one ending at or
     * before the first separator scores 1, and anything else is dropped; the higher score then the
     * later start wins. Example: in "[VIP] Steve: hi steve" Steve at 6..11 precedes ':' and is
     * kept, while steve at 16..21 lies past it and is ignored.
     */
    public static Match findPlayerName(String plainText, String playerName) {
        if (plainText == null || plainText.isEmpty() || playerName == null || playerName.isEmpty()) {
            return null;
        }

        int speakerSeparator = findSpeakerSeparator(plainText);

        int scanLimit = Math.min(96, plainText.length());
        String lower = plainText.toLowerCase(Locale.ENGLISH);
        String nameLower = playerName.toLowerCase(Locale.ENGLISH);

        Match bestMatch = null;
        int bestScore = -1;
        int index = 0;

        while (index < scanLimit) {
            int start = lower.indexOf(nameLower, index);
            // A hit running past the 96-character limit ends the scan, since any later hit of the
            // same length would too.
            if (start < 0 || start + playerName.length() > scanLimit) {
                break;
            }

            int end = start + playerName.length();
            // Boundaries are tested on the original text, which gives the same result as the
            // lower-cased text because isPlayerNameCharacter accepts both cases.
            if (hasNameBoundaries(plainText, start, end)) {
                int afterName = end;
                while (afterName < plainText.length() && Character.isWhitespace(plainText.charAt(afterName))) {
                    afterName++;
                }

                boolean followedBySeparator = afterName < plainText.length()
                        && isSpeakerSeparatorCharacter(plainText.charAt(afterName));
                boolean beforeFirstSeparator = speakerSeparator < 0 || end <= speakerSeparator;

                if (followedBySeparator || beforeFirstSeparator) {
                    Match match = new Match(playerName, start, end);
                    int score = followedBySeparator ? 2 : 1;
                    if (bestMatch == null || score > bestScore
                            || (score == bestScore && match.start > bestMatch.start)) {
                        bestMatch = match;
                        bestScore = score;
                    }
                }
            }

            // Advancing by one rather than past the hit keeps overlapping occurrences in play.
            index = start + 1;
        }

        return bestMatch;
    }

    public static Match findLikelyPlayerName(String plainText) {
        if (plainText == null || plainText.isEmpty()) {
            return null;
        }

        // The first '<' and the first '>' after it must enclose 1 to 16 characters. Example:
        // "<Steve> hi" gives Steve at 1..6.
        int open = plainText.indexOf('<');
        int close = plainText.indexOf('>', open + 1);
        if (open >= 0 && close > open + 1 && close - open <= 17) {
            String name = plainText.substring(open + 1, close);
            if (isValidPlayerName(name) && !isReservedSpeakerName(name)) {
                return new Match(name, open + 1, close);
            }
        }

        // Separators are tried in the same priority order as findSpeakerSeparator, and the first
        // one that yields a valid non-reserved name decides the result.
        Match match = findNameBeforeSeparator(plainText, ':');
        if (match != null) {
            return match;
        }
        match = findNameBeforeSeparator(plainText, '»');
        if (match != null) {
            return match;
        }
        match = findNameBeforeSeparator(plainText, '›');
        if (match != null) {
            return match;
        }
        match = findNameBeforeSeparator(plainText, '➜');
        if (match != null) {
            return match;
        }
        match = findNameBeforeSeparator(plainText, '▸');
        if (match != null) {
            return match;
        }
        return findNameBeforeSeparator(plainText, '>');
    }

    /**
     * Drops each § with its following character, trims, and splits on whitespace. A leading token
     * starting with '/' selects the first valid name after it; otherwise the last valid token is
     * returned. Example: "§e/msg Steve hi" yields Steve.
     */
    static String findPlayerNameInMetadata(String metadata) {
        if (metadata == null || metadata.isEmpty()) {
            return null;
        }

        StringBuilder plain = new StringBuilder(metadata.length());
        for (int index = 0; index < metadata.length(); index++) {
            char character = metadata.charAt(index);
            // A § at the very end has no code character after it and is kept as text.
            if (character == '§' && index + 1 < metadata.length()) {
                index++;
                continue;
            }
            plain.append(character);
        }

        String value = plain.toString().trim();
        if (value.isEmpty()) {
            return null;
        }

        String[] tokens = value.split("\\s+");
        if (tokens[0].startsWith("/")) {
            for (int index = 1; index < tokens.length; index++) {
                if (isValidPlayerName(tokens[index])) {
                    return tokens[index];
                }
            }
            return null;
        }

        for (int index = tokens.length - 1; index >= 0; index--) {
            if (isValidPlayerName(tokens[index])) {
                return tokens[index];
            }
        }
        return null;
    }

    /**
     * Keeps the name from the last occurrence within the limit that yields one, so later segments
     * override earlier ones.
     */
    private static Match findNameBeforeSeparator(String plainText, char separatorCharacter) {
        Match bestMatch = null;
        int index = 0;
        int scanLimit = Math.min(96, plainText.length());

        while (index < scanLimit) {
            int separator = plainText.indexOf(separatorCharacter, index);
            // A separator at index 0 is not a stop: nameBeforeSeparator finds no name there and
            // the scan goes on past it.
            if (separator < 0 || separator >= scanLimit) {
                break;
            }

            Match match = nameBeforeSeparator(plainText, separator);
            if (match != null) {
                bestMatch = match;
            }

            index = separator + 1;
        }

        return bestMatch;
    }

    /**
     * Example: "Steve [MVP]: hi" has ':' at 11; the walk skips back over the tag and its leading
     * space to 5, then over name characters to give Steve at 0..5.
     */
    private static Match nameBeforeSeparator(String plainText, int separator) {
        int end = skipWhitespaceBackward(plainText, separator);
        // Skip bracketed tags between the name and the separator.
        end = skipTrailingBracketTags(plainText, end);

        int start = end;
        while (start > 0 && isPlayerNameCharacter(plainText.charAt(start - 1))) {
            start--;
        }

        String name = plainText.substring(start, end);
        // A run longer than 16 name characters is rejected outright rather than cut to its last
        // 16.
        return isValidPlayerName(name) && !isReservedSpeakerName(name)
                ? new Match(name, start, end) : null;
    }

    /**
     * Searching for '[' from cursor - 2 steps past the ']' itself. The loop repeats, so "[A] [B]"
     * is skipped whole, and an unmatched ']' stops it with the cursor left after that bracket.
     */
    private static int skipTrailingBracketTags(String plainText, int end) {
        int cursor = end;

        while (cursor > 0 && plainText.charAt(cursor - 1) == ']') {
            int openBracket = plainText.lastIndexOf('[', cursor - 2);
            if (openBracket < 0) {
                break;
            }
            cursor = skipWhitespaceBackward(plainText, openBracket);
        }

        return cursor;
    }

    private static int skipWhitespaceBackward(String text, int end) {
        int cursor = end;
        while (cursor > 0 && Character.isWhitespace(text.charAt(cursor - 1))) {
            cursor--;
        }
        return cursor;
    }

    /**
     * Priority goes by character, not position: any ':' beats an earlier ». '>' uses its last
     * occurrence, so "<Steve> a > b" returns the second '>'.
     */
    static int findSpeakerSeparator(String plainText) {
        if (plainText == null || plainText.isEmpty()) {
            return -1;
        }

        int separator = plainText.indexOf(':');
        if (separator >= 0) {
            return separator;
        }

        separator = plainText.indexOf('»');
        if (separator >= 0) {
            return separator;
        }

        separator = plainText.indexOf('›');
        if (separator >= 0) {
            return separator;
        }

        separator = plainText.indexOf('➜');
        if (separator >= 0) {
            return separator;
        }

        separator = plainText.indexOf('▸');
        if (separator >= 0) {
            return separator;
        }

        return plainText.lastIndexOf('>');
    }

    private static boolean isSpeakerSeparatorCharacter(char character) {
        return character == ':' || character == '»' || character == '›' || character == '➜'
                || character == '▸' || character == '>';
    }

    /**
     * Skips each § and its code character and stops once the requested count is reached, so codes
     * after the last counted character are not consumed. Example: "§aSteve" with 2 returns 4, just
     * after "St". Shorter text returns its length.
     */
    public static int rawIndexAfterVisibleCharacters(String formattedText, int visibleCharacters) {
        if (formattedText == null || visibleCharacters <= 0) {
            return 0;
        }

        int visible = 0;
        int index = 0;
        while (index < formattedText.length() && visible < visibleCharacters) {
            char character = formattedText.charAt(index++);
            if (character == '§' && index < formattedText.length()) {
                index++;
            } else {
                visible++;
            }
        }

        return index;
    }

    /**
     * The same boundary rule as findPlayerName, applied over the whole text with no separator rule
     * or length limit: "steve" matches in "hi Steve!" but not in "steve2".
     */
    public static boolean containsPlayerNameToken(String text, String playerName) {
        if (text == null || playerName == null || playerName.isEmpty()) {
            return false;
        }

        String lower = text.toLowerCase(Locale.ENGLISH);
        String name = playerName.toLowerCase(Locale.ENGLISH);
        int index = 0;

        while (index < lower.length()) {
            int start = lower.indexOf(name, index);
            if (start < 0) {
                return false;
            }

            int end = start + name.length();
            if (hasNameBoundaries(lower, start, end)) {
                return true;
            }
            index = start + 1;
        }

        return false;
    }

    private static boolean hasNameBoundaries(String text, int start, int end) {
        return (start == 0 || !isPlayerNameCharacter(text.charAt(start - 1)))
                && (end >= text.length() || !isPlayerNameCharacter(text.charAt(end)));
    }

    /**
     * ASCII letters, digits and underscore only; any other character, including non-Latin letters,
     * ends a name.
     */
    private static boolean isPlayerNameCharacter(char character) {
        return (character >= 'a' && character <= 'z')
                || (character >= 'A' && character <= 'Z')
                || (character >= '0' && character <= '9')
                || character == '_';
    }

    private static boolean isValidPlayerName(String name) {
        if (name == null || name.isEmpty() || name.length() > 16) {
            return false;
        }

        for (int index = 0; index < name.length(); index++) {
            if (!isPlayerNameCharacter(name.charAt(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checked by findLikelyPlayerName and nameBeforeSeparator only; findPlayerName does not
     * consult this list.
     */
    private static boolean isReservedSpeakerName(String name) {
        String lower = name.toLowerCase(Locale.ENGLISH);
        return "alert".equals(lower)
                || "betterkoreanchat".equals(lower)
                || "bkc".equals(lower)
                || "game".equals(lower)
                || "guild".equals(lower)
                || "info".equals(lower)
                || "notice".equals(lower)
                || "party".equals(lower)
                || "server".equals(lower)
                || "staff".equals(lower)
                || "system".equals(lower)
                || "team".equals(lower)
                || "timer".equals(lower)
                || "warning".equals(lower)
                || "watchdog".equals(lower);
    }

    /**
     * Immutable. start is inclusive and end exclusive, both indexes into the plain text that was
     * searched; only this class can create one.
     */
    public static final class Match {

        private final String playerName;
        private final int start;
        private final int end;

        private Match(String playerName, int start, int end) {
            this.playerName = playerName;
            this.start = start;
            this.end = end;
        }

        public String getPlayerName() {
            return playerName;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }
}
