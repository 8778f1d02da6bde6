/*
 * Checks two glyph fixes in the input package. RenderedTextWidth.get must return exactly the
 * advance that drawing produces, which differs from the renderer's own measure. A client tick must
 * give zero-width Hangul entries in the renderer's glyph width table the full cell width, while
 * leaving other entries alone.
 */
package com.kb019.betterkoreanchat.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.kb019.betterkoreanchat.BetterKoreanChat;

import java.lang.reflect.Field;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.main.Main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GlyphWidthTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void renderedWidthIsWhatDrawingAdvances() {
        FontRenderer fontRenderer = new FontRenderer();
        // The string mixes bold and colour codes, Hangul, a space, an accented Latin letter and a
        // trailing lone §.
        String text = "a\u00a7l\ud55c b\u00a7c\uae00!\u00a7l\u00e9\u00a7r\ud55c\u00a7";
        // Every prefix, so each § code, bold span and half-pixel glyph is measured on its own.
        for (int end = 0; end <= text.length(); end++) {
            String prefix = text.substring(0, end);
            // Drawing at x 5 returns the end x, so subtracting 5 gives the advance that
            // RenderedTextWidth must match.
            assertEquals(prefix, fontRenderer.func_78276_b(prefix, 5, 0, 0) - 5,
                    RenderedTextWidth.get(fontRenderer, prefix));
        }
        assertNotEquals(fontRenderer.func_78256_a(text), RenderedTextWidth.get(fontRenderer, text));
    }

    @Test
    public void clientTickRefillsZeroedHangulGlyphs() throws Exception {
        Main main = new Main(folder.getRoot(), BetterKoreanChat.class.getName());
        // field_78287_e is one of the two names that UnicodeGlyphFix looks up for the table.
        Field field = FontRenderer.class.getDeclaredField("field_78287_e");
        field.setAccessible(true);
        byte[] glyphWidth = (byte[]) field.get(main.mc.field_71466_p);
        // There is one character from each of the three Hangul ranges, including the last syllable
        // code point.
        char[] hangul = {'\u1100', '\u3131', '\uac00', '\ud7a3'};
        for (char character : hangul) {
            glyphWidth[character] = 0;
        }
        // A zeroed character outside the Hangul ranges must stay at zero.
        glyphWidth['\u4e2d'] = 0;
        byte untouched = glyphWidth['\ub098'];

        // The tick is what applies the fix.
        main.run("tick");

        for (char character : hangul) {
            assertEquals(0x0F, glyphWidth[character]);
        }
        assertEquals(0, glyphWidth['\u4e2d']);
        assertEquals(untouched, glyphWidth['\ub098']);
    }
}
