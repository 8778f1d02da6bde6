/*
 * Tests HangulComposer on its own, typing into a focused text field that has no font renderer.
 * Keys are turned into jamo by fromInput and handed to type one by one. The composer keeps the
 * unfinished syllable between calls, so finish must run before a word unrelated to the previous
 * one. Backspace takes a syllable apart one jamo at a time, and it stops composing once the field
 * no longer matches what the composer last wrote.
 */
package com.kb019.betterkoreanchat.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.minecraft.client.gui.GuiTextField;

import org.junit.Test;

public class HangulComposerTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with a fresh composer and an
     * empty field.
     */
    private final HangulComposer composer = new HangulComposer();
    private final GuiTextField field = newField();

    private static GuiTextField newField() {
        GuiTextField field = new GuiTextField(0, null, 0, 0, 200, 20);
        field.func_146195_b(true);
        return field;
    }

    /** Types each character as its key, the way KoreanInput hands keys to the composer. */
    private String type(KeyboardLayout layout, String keys) {
        for (char key : keys.toCharArray()) {
            // Key code 0 with Shift off means the character alone chooses the jamo.
            composer.type(field, HangulComposer.fromInput(0, key, false, layout));
        }
        return field.func_146179_b();
    }

    private String typeNew(KeyboardLayout layout, String keys) {
        // Calling finish before clearing keeps the next key from joining the previous syllable.
        composer.finish();
        field.func_146180_a("");
        return type(layout, keys);
    }

    @Test
    public void twoSetComposesWords() {
        assertEquals("한글", type(KeyboardLayout.TWO_SET, "gksrmf"));
        assertEquals("안녕", typeNew(KeyboardLayout.TWO_SET, "dkssud"));
    }

    @Test
    public void threeSetComposesSyllable() {
        assertEquals("한", type(KeyboardLayout.THREE_SET, "mfs"));
    }

    @Test
    public void twoSetRules() {
        KeyboardLayout l = KeyboardLayout.TWO_SET;
        // A final consonant followed by a vowel moves over to begin the next syllable.
        assertEquals("가가", typeNew(l, "rkrk"));
        assertEquals("가까", typeNew(l, "rkRk"));
        // From a cluster final, only its second consonant moves to the next syllable.
        assertEquals("달가", typeNew(l, "ekfrk"));
        // ㅗ and ㅐ combine into one vowel, and ㄹ and ㅂ combine into one final.
        assertEquals("괣", typeNew(l, "rhofq"));
        // ㄸ cannot be a final, so the second E starts a new, standalone letter.
        assertEquals("따ㄸ", typeNew(l, "EkE"));
        // Two ㄱ keys in a row stay separate letters in the 2-set layout.
        assertEquals("ㄱㄱ", typeNew(l, "rr"));
        // A vowel typed with no initial consonant stands alone.
        assertEquals("ㅏㄱ", typeNew(l, "kr"));
    }

    @Test
    public void threeSetRules() {
        KeyboardLayout l = KeyboardLayout.THREE_SET;
        // In the 3-set layout, pressing the initial key twice gives the doubled consonant.
        assertEquals("ㄲ", typeNew(l, "kk"));
        assertEquals("까", typeNew(l, "kkf"));
        // A 3-set final never moves to the next syllable, so the later vowel stands alone.
        assertEquals("각ㅏ", typeNew(l, "kfxf"));
        assertEquals("갃", typeNew(l, "kfxq"));
        // / gives a vowel that combines with the vowel after it.
        assertEquals("과", typeNew(l, "k/f"));
        // j is an initial consonant, so it begins a new syllable.
        assertEquals("ㄱ아", typeNew(l, "kjf"));
        // An initial and a final with no vowel come out as conjoining jamo, with the standard
        // vowel filler between them.
        assertEquals("\u1100\u1160\u11a8", typeNew(l, "kx"));
    }

    @Test
    public void backspaceTakesApartSyllable() {
        // Each backspace removes the last jamo. Once nothing is left it returns false, so the
        // field's own backspace can run.
        type(KeyboardLayout.TWO_SET, "gks");
        assertTrue(composer.backspace(field));
        assertEquals("하", field.func_146179_b());
        assertTrue(composer.backspace(field));
        assertEquals("ㅎ", field.func_146179_b());
        assertTrue(composer.backspace(field));
        assertEquals("", field.func_146179_b());
        assertFalse(composer.backspace(field));

        // A cluster final is removed one consonant at a time.
        typeNew(KeyboardLayout.TWO_SET, "ekfr");
        assertTrue(composer.backspace(field));
        assertEquals("달", field.func_146179_b());
        assertTrue(composer.backspace(field));
        assertEquals("다", field.func_146179_b());
    }

    @Test
    public void changedFieldStartsNewSyllable() {
        type(KeyboardLayout.TWO_SET, "gk");
        // Moving the cursor breaks the syllable, and the new ㄱ is inserted at position 0.
        field.func_146190_e(0);
        assertEquals("ㄱ하", type(KeyboardLayout.TWO_SET, "r"));
        // A different field, or a field whose text has been replaced, is not treated as a syllable
        // being composed, so the next vowel stands alone.
        assertFalse(composer.backspace(newField()));
        field.func_146180_a("x");
        assertFalse(composer.backspace(field));
        assertEquals("xㅏ", type(KeyboardLayout.TWO_SET, "k"));
    }

    @Test
    public void keysWithoutJamoGiveNull() {
        // Digits, space, Enter, 3-set '=' and 3-set Shift+G all map to no jamo.
        assertNull(HangulComposer.fromInput(2, '1', false, KeyboardLayout.TWO_SET));
        assertNull(HangulComposer.fromInput(57, ' ', false, KeyboardLayout.TWO_SET));
        assertNull(HangulComposer.fromInput(28, '\r', false, KeyboardLayout.TWO_SET));
        assertNull(HangulComposer.fromInput(13, '=', false, KeyboardLayout.THREE_SET));
        assertNull(HangulComposer.fromInput(34, 'G', true, KeyboardLayout.THREE_SET));
        // No character: the key code and Shift decide (KEY_R = 19).
        composer.type(field, HangulComposer.fromInput(19, '\0', true, KeyboardLayout.TWO_SET));
        assertEquals("ㄲ", field.func_146179_b());
    }

    @Test
    public void layoutIdsAndCycle() {
        // Ids are matched without regard to case. A null or unknown id gives TWO_SET, and next
        // alternates between the two layouts.
        assertSame(KeyboardLayout.THREE_SET, KeyboardLayout.fromId("THREE_set"));
        assertSame(KeyboardLayout.TWO_SET, KeyboardLayout.fromId(null));
        assertSame(KeyboardLayout.TWO_SET, KeyboardLayout.fromId("qwerty"));
        assertSame(KeyboardLayout.THREE_SET, KeyboardLayout.TWO_SET.next());
        assertSame(KeyboardLayout.TWO_SET, KeyboardLayout.THREE_SET.next());
    }
}
