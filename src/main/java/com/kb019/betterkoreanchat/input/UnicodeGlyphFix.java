package com.kb019.betterkoreanchat.input;

import java.lang.reflect.Field;

import net.minecraft.client.gui.FontRenderer;

/**
 * A Hangul glyph whose width entry is 0 is neither drawn nor measured. This gives such entries the
 * full cell width, so Hangul shows.
 */
final class UnicodeGlyphFix {
    /**
     * Either of two names may identify the field. If neither is found this is null and
     * ensureVisible does nothing.
     */
    private static final Field GLYPH_WIDTH_FIELD =
            InputModeIndicator.findField(FontRenderer.class, "glyphWidth", "field_78287_e");
    // Hangul Jamo, Hangul Compatibility Jamo and Hangul Syllables, as KoreanInput names them.
    private static final int[][] HANGUL_RANGES = {
            {0x1100, 0x11FF}, {0x3130, 0x318F}, {0xAC00, 0xD7AF}
    };
    // Start column 0 (high nibble) to end column 15 (low nibble).
    private static final byte FULL_CELL_WIDTH = 0x0F;

    private UnicodeGlyphFix() {
    }

    /**
     * The renderer refills its table in place when resources reload, so the table is checked on
     * every call; when nothing is zero this is only a scan.
     */
    static void ensureVisible(FontRenderer fontRenderer) {
        if (fontRenderer == null || GLYPH_WIDTH_FIELD == null) {
            return;
        }
        byte[] glyphWidth;
        try {
            glyphWidth = (byte[]) GLYPH_WIDTH_FIELD.get(fontRenderer);
        } catch (IllegalAccessException ignored) {
            // If the field can't be read, the table is left as it is.
            return;
        }
        if (glyphWidth == null) {
            return;
        }

        for (int[] range : HANGUL_RANGES) {
            for (int character = range[0]; character <= range[1]; character++) {
                // Indexes go up to 0xD7AF, so the table must hold at least 0xD7B0 entries. Only
                // entries that are zero change; widths the renderer loaded are kept.
                if (glyphWidth[character] == 0) {
                    glyphWidth[character] = FULL_CELL_WIDTH;
                }
            }
        }
    }
}
