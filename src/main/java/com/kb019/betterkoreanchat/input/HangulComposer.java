package com.kb019.betterkoreanchat.input;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiTextField;

/**
 * Builds Hangul syllables from jamo keys and shows the syllable in progress at a text field's
 * cursor. Jamo are kept as compatibility jamo (U+3131..U+3163) until the syllable is shown.
 */
final class HangulComposer {
    /**
     * fromInput turns 390 roles into "IVF".indexOf + 1, so INITIAL, VOWEL and FINAL must stay 1, 2
     * and 3 in that order.
     */
    private static final int CONSONANT = 0;
    private static final int INITIAL = 1;
    private static final int VOWEL = 2;
    private static final int FINAL = 3;

    /**
     * US-QWERTY characters by LWJGL key code, from KEY_1 (2) to KEY_SLASH (53); 0 where the key
     * types no printable character.
     */
    private static final String US_KEYS =
            "\0\0" + "1234567890-=" + "\0\0" + "qwertyuiop[]" + "\0\0" + "asdfghjkl;'`" + "\0"
                    + "\\zxcvbnm,./";
    /**
     * Must line up with US_KEYS index for index, since both are read by key code.
     */
    private static final String US_SHIFTED_KEYS =
            "\0\0" + "!@#$%^&*()_+" + "\0\0" + "QWERTYUIOP{}" + "\0\0" + "ASDFGHJKL:\"~" + "\0"
                    + "|ZXCVBNM<>?";

    /**
     * Parallel with TWO_SET_JAMO: the key at index i types the jamo at index i, 52 entries each.
     */
    private static final String TWO_SET_KEYS =
            "qwertyuiopasdfghjklzxcvbnm" + "QWERTYUIOPASDFGHJKLZXCVBNM";
    private static final String TWO_SET_JAMO =
            // ㅂㅈㄷㄱㅅㅛㅕㅑㅐㅔ ㅁㄴㅇㄹㅎㅗㅓㅏㅣ ㅋㅌㅊㅍㅠㅜㅡ
            "\u3142\u3148\u3137\u3131\u3145\u315b\u3155\u3151\u3150\u3154"
                    + "\u3141\u3134\u3147\u3139\u314e\u3157\u3153\u314f\u3163"
                    + "\u314b\u314c\u314a\u314d\u3160\u315c\u3161"
                    // Shift: ㅃㅉㄸㄲㅆㅛㅕㅑㅒㅖ ㅁㄴㅇㄹㅎㅗㅓㅏㅣ ㅋㅌㅊㅍㅠㅜㅡ
                    + "\u3143\u3149\u3138\u3132\u3146\u315b\u3155\u3151\u3152\u3156"
                    + "\u3141\u3134\u3147\u3139\u314e\u3157\u3153\u314f\u3163"
                    + "\u314b\u314c\u314a\u314d\u3160\u315c\u3161";

    /**
     * 390 keys with their role (I initial, V vowel, F final) and jamo. Keys not listed, including
     * those that type another ASCII character in 390, give no jamo.
     */
    private static final String THREE_SET_KEYS =
            "1!234567890" + "qQwWeErRtyuiop" + "aAsSdDfFghjkl;'" + "zZxXcCvVbnm/";
    /**
     * The keys, roles and jamo strings are read at one index and must stay the same length (52).
     */
    private static final String THREE_SET_ROLES =
            "FFFFVVVVVVI" + "FFFFVFVVVIIIII" + "FFFFVFVFVIIIIII" + "FFFFVFVFVIIV";
    private static final String THREE_SET_JAMO =
            // ㅎㅈㅆㅂㅛㅠㅑㅖㅢㅜㅋ
            "\u314e\u3148\u3146\u3142\u315b\u3160\u3151\u3156\u3162\u315c\u314b"
                    // ㅅㅍㄹㅌㅕㅋㅐㅒㅓㄹㄷㅁㅊㅍ
                    + "\u3145\u314d\u3139\u314c\u3155\u314b\u3150\u3152\u3153\u3139\u3137\u3141"
                    + "\u314a\u314d"
                    // ㅇㄷㄴㄶㅣㄺㅏㄲㅡㄴㅇㄱㅈㅂㅌ
                    + "\u3147\u3137\u3134\u3136\u3163\u313a\u314f\u3132\u3161\u3134\u3147\u3131"
                    + "\u3148\u3142\u314c"
                    // ㅁㅊㄱㅄㅔㄻㅗㅀㅜㅅㅎㅗ
                    + "\u3141\u314a\u3131\u3144\u3154\u313b\u3157\u3140\u315c\u3145\u314e\u3157";

    // Initials in syllable order: ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ
    private static final String INITIALS =
            "\u3131\u3132\u3134\u3137\u3138\u3139\u3141\u3142\u3143\u3145\u3146\u3147\u3148"
                    + "\u3149\u314a\u314b\u314c\u314d\u314e";
    // Finals in syllable order from 1 (every consonant but ㄸ ㅃ ㅉ)
    private static final String FINALS =
            "\u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e"
                    + "\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c"
                    + "\u314d\u314e";
    /**
     * Compatibility vowels run U+314F to U+3163 without gaps, so letter minus this gives a vowel
     * index from 0 to 20.
     */
    private static final char FIRST_VOWEL = '\u314f';

    // Pairs as triples: first, second, combined.
    // ㅗㅏㅘ ㅗㅐㅙ ㅗㅣㅚ ㅜㅓㅝ ㅜㅔㅞ ㅜㅣㅟ ㅡㅣㅢ
    private static final String VOWEL_PAIRS =
            "\u3157\u314f\u3158\u3157\u3150\u3159\u3157\u3163\u315a\u315c\u3153\u315d"
                    + "\u315c\u3154\u315e\u315c\u3163\u315f\u3161\u3163\u3162";
    // ㄱㅅㄳ ㄴㅈㄵ ㄴㅎㄶ ㄹㄱㄺ ㄹㅁㄻ ㄹㅂㄼ ㄹㅅㄽ ㄹㅌㄾ ㄹㅍㄿ ㄹㅎㅀ ㅂㅅㅄ
    private static final String FINAL_PAIRS =
            "\u3131\u3145\u3133\u3134\u3148\u3135\u3134\u314e\u3136\u3139\u3131\u313a"
                    + "\u3139\u3141\u313b\u3139\u3142\u313c\u3139\u3145\u313d\u3139\u314c\u313e"
                    + "\u3139\u314d\u313f\u3139\u314e\u3140\u3142\u3145\u3144";
    // 390 only: ㄱㄱㄲ ㅅㅅㅆ
    private static final String THREE_SET_FINAL_PAIRS = "\u3131\u3131\u3132\u3145\u3145\u3146";
    // 390 only, the same initial key twice: ㄱㄱㄲ ㄷㄷㄸ ㅂㅂㅃ ㅅㅅㅆ ㅈㅈㅉ
    private static final String DOUBLED_INITIALS =
            "\u3131\u3131\u3132\u3137\u3137\u3138\u3142\u3142\u3143\u3145\u3145\u3146"
                    + "\u3148\u3148\u3149";

    /**
     * The keys typed into the syllable in progress; backspace drops the last one and the
     * syllable is built again from the rest.
     */
    private final List<Jamo> keys = new ArrayList<Jamo>();
    /**
     * 0 means the slot is empty.
     */
    private char initial;
    private char vowel;
    private char fin;
    private GuiTextField field;
    // What the field held when the composer last wrote to it, and how much of it is the syllable.
    private String text;
    private int cursor;
    private int shown;

    static final class Jamo {
        private final char letter;
        private final int role;

        private Jamo(char letter, int role) {
            this.letter = letter;
            this.role = role;
        }
    }

    /**
     * The key is read from typedCharacter when it is printable ASCII; otherwise from the key code
     * and Shift, as a US keyboard types it. An upper-case letter counts as shifted.
     */
    static Jamo fromInput(int keyCode, char typedCharacter, boolean shiftDown,
            KeyboardLayout layout) {
        char key = typedCharacter;
        // Space, control characters and anything beyond ASCII fall back to the key code.
        if (key < 0x21 || key > 0x7E) {
            String table = shiftDown ? US_SHIFTED_KEYS : US_KEYS;
            // A key code outside the table gives 0, which matches no key, so the result is null.
            key = keyCode >= 0 && keyCode < table.length() ? table.charAt(keyCode) : 0;
        }
        if (layout == KeyboardLayout.THREE_SET) {
            int index = THREE_SET_KEYS.indexOf(key);
            // "IVF".indexOf gives 0, 1, 2, so adding 1 yields INITIAL, VOWEL, FINAL.
            return index < 0 ? null : new Jamo(THREE_SET_JAMO.charAt(index),
                    "IVF".indexOf(THREE_SET_ROLES.charAt(index)) + 1);
        }
        int index = TWO_SET_KEYS.indexOf(key);
        if (index < 0) {
            return null;
        }
        char letter = TWO_SET_JAMO.charAt(index);
        // A 2-set consonant is left as CONSONANT; join decides whether it becomes an initial or a
        // final.
        return new Jamo(letter, letter >= FIRST_VOWEL ? VOWEL : CONSONANT);
    }

    void type(GuiTextField field, Jamo jamo) {
        // Starting again leaves the previous syllable in the field as it is shown.
        if (!isComposingIn(field)) {
            reset();
            this.field = field;
        }
        String committed = "";
        // fin is only set from a key in keys, so the list is not empty. For example, ㄱ ㅏ ㅂ ㅅ then
        // ㅏ commits 갑, and ㅅ ㅏ gives 사.
        if (jamo.role == VOWEL && fin != 0 && keys.get(keys.size() - 1).role == CONSONANT) {
            // 2-set: the consonant typed last leaves the final and becomes the next initial.
            Jamo moved = keys.remove(keys.size() - 1);
            rebuild();
            committed = compose();
            keys.clear();
            keys.add(moved);
            rebuild();
        }
        // shown is cleared, so the syllable already in the field is kept and the new one is
        // written after it.
        if (!join(jamo)) {
            // The syllable shown stays in the field as typed; a new one starts after it.
            keys.clear();
            rebuild();
            shown = 0;
            join(jamo);
        }
        // join already applied the jamo; keys records it so rebuild can replay it.
        keys.add(jamo);
        show(committed);
    }

    /**
     * Returns false when nothing is being composed in this field, so the field deletes instead.
     */
    boolean backspace(GuiTextField field) {
        if (keys.isEmpty() || !isComposingIn(field)) {
            return false;
        }
        keys.remove(keys.size() - 1);
        rebuild();
        show("");
        return true;
    }

    void finish() {
        reset();
    }

    /**
     * Composition goes on only in the field last written, with the text and cursor left there.
     */
    private boolean isComposingIn(GuiTextField field) {
        // Any edit or cursor move made outside the composer ends composition.
        return field == this.field
                && field.func_146198_h() == cursor
                && field.func_146179_b().equals(text);
    }

    private void reset() {
        keys.clear();
        rebuild();
        shown = 0;
    }

    private void rebuild() {
        initial = 0;
        vowel = 0;
        fin = 0;
        for (Jamo key : keys) {
            join(key);
        }
    }

    /**
     * Adds the jamo to the syllable, or returns false when it cannot join it.
     */
    private boolean join(Jamo jamo) {
        char letter = jamo.letter;
        char combined;
        switch (jamo.role) {
            case CONSONANT:
                if (initial == 0 && vowel == 0) {
                    initial = letter;
                    return true;
                }
                // ㄸ ㅃ ㅉ are never finals.
                if (initial != 0 && vowel != 0 && fin == 0 && FINALS.indexOf(letter) >= 0) {
                    fin = letter;
                    return true;
                }
                // This is also reached with no vowel; fin is then 0, no pair matches, and the
                // consonant starts a new syllable.
                combined = combine(FINAL_PAIRS, fin, letter);
                if (combined == 0) return false;
                fin = combined;
                return true;
            case INITIAL:
                if (initial == 0 && vowel == 0 && fin == 0) {
                    initial = letter;
                    return true;
                }
                // 390 doubles an initial only while it stands alone.
                combined = vowel == 0 && fin == 0 ? combine(DOUBLED_INITIALS, initial, letter) : 0;
                if (combined == 0) return false;
                initial = combined;
                return true;
            case VOWEL:
                // A vowel never joins after a final; for 2-set, type() has already moved the final
                // off.
                if (fin != 0) return false;
                if (vowel == 0) {
                    vowel = letter;
                    return true;
                }
                combined = combine(VOWEL_PAIRS, vowel, letter);
                if (combined == 0) return false;
                vowel = combined;
                return true;
            default:
                if (fin == 0) {
                    fin = letter;
                    return true;
                }
                // 390 finals can also double ㄱ and ㅅ.
                combined = combine(FINAL_PAIRS + THREE_SET_FINAL_PAIRS, fin, letter);
                if (combined == 0) return false;
                fin = combined;
                return true;
        }
    }

    private static char combine(String pairs, char first, char second) {
        // Each table's length must be a multiple of 3.
        for (int i = 0; i < pairs.length(); i += 3) {
            if (pairs.charAt(i) == first && pairs.charAt(i + 1) == second) {
                return pairs.charAt(i + 2);
            }
        }
        // No table holds 0, so an empty first slot never matches.
        return 0;
    }

    /**
     * A lone jamo shows as itself; an initial or vowel with a final but no vowel or initial (390
     * only) shows as conjoining jamo with a filler, as libhangul does.
     */
    private String compose() {
        int i = INITIALS.indexOf(initial);
        int v = vowel - FIRST_VOWEL;
        // indexOf(0) is -1, so f is 0 when there is no final.
        int f = FINALS.indexOf(fin) + 1;
        if (initial != 0 && vowel != 0) {
            // 한: ㅎ (i 18), ㅏ (v 0), ㄴ (f 4) gives 0xAC00 + (18 × 21 + 0) × 28 + 4 = 0xD55C.
            return String.valueOf((char) (0xAC00 + (i * 21 + v) * 28 + f));
        }
        if (initial != 0 && fin != 0) {
            // f is at least 1 here, so the trailing jamo starts at U+11A8.
            return "" + (char) (0x1100 + i) + '\u1160' + (char) (0x11A7 + f);
        }
        if (vowel != 0 && fin != 0) {
            return "\u115f" + (char) (0x1161 + v) + (char) (0x11A7 + f);
        }
        char lone = initial != 0 ? initial : vowel != 0 ? vowel : fin;
        return lone == 0 ? "" : String.valueOf(lone);
    }

    /**
     * Replaces the syllable shown before the cursor with the committed text and the current
     * syllable, through the field's own editing so its length limit and allowed characters apply.
     */
    private void show(String committed) {
        if (shown > 0) {
            // shown counts chars, so a three-char filler form is removed whole.
            field.func_146175_b(-shown);
        }
        String syllable = compose();
        int start = field.func_146198_h();
        field.func_146191_b(committed + syllable);
        shown = syllable.length();
        // A full field takes less than was written; then there is no syllable there to edit.
        if (field.func_146198_h() - start != committed.length() + shown) {
            reset();
        }
        // Recorded so that isComposingIn can tell whether the field was changed elsewhere.
        text = field.func_146179_b();
        cursor = field.func_146198_h();
    }
}
