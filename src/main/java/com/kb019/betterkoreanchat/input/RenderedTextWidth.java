package com.kb019.betterkoreanchat.input;

import java.lang.reflect.Field;

import net.minecraft.client.gui.FontRenderer;

/**
 * Measures text the way the renderer advances while drawing it. getStringWidth truncates the
 * half-pixel widths of unicode-page glyphs such as Hangul; drawing sums them as floats.
 */
final class RenderedTextWidth {
    private static final Field CHAR_WIDTH_FIELD =
            InputModeIndicator.findField(FontRenderer.class, "charWidth", "field_78286_d");
    private static final Field GLYPH_WIDTH_FIELD =
            InputModeIndicator.findField(FontRenderer.class, "glyphWidth", "field_78287_e");
    private static final String COLOR_CODES = "0123456789abcdef";

    private RenderedTextWidth() {
    }

    /**
     * Equals drawString's return value minus its start x. Falls back to getStringWidth when the
     * renderer's width tables cannot be read.
     */
    static int get(FontRenderer fontRenderer, String text) {
        int[] charWidth = (int[]) read(CHAR_WIDTH_FIELD, fontRenderer);
        byte[] glyphWidth = (byte[]) read(GLYPH_WIDTH_FIELD, fontRenderer);
        if (charWidth == null || glyphWidth == null) {
            return fontRenderer.func_78256_a(text);
        }

        float width = 0.0F;
        boolean bold = false;
        for (int i = 0; i < text.length(); i++) {
            char character = text.charAt(i);
            // A § code advances nothing. Bold lasts until a colour code or §r.
            if (character == '\u00A7') {
                // A trailing § reads code 0 and changes nothing; ++i skips the code character.
                char code = i + 1 < text.length() ? Character.toLowerCase(text.charAt(++i)) : 0;
                if (code == 'l') {
                    bold = true;
                } else if (code == 'r' || COLOR_CODES.indexOf(code) >= 0) {
                    bold = false;
                }
                continue;
            }

            if (character < 128) {
                width += charWidth[character];
            } else {
                // The glyph's first and last pixel columns are the high and low nibble, drawn at
                // half size.
                int glyph = glyphWidth[character] & 0xFF;
                // A zero-width glyph adds nothing, though bold still adds 1.
                if (glyph != 0) {
                    width += ((glyph & 0x0F) + 1 - (glyph >>> 4)) / 2.0F + 1.0F;
                }
            }
            if (bold) {
                width += 1.0F;
            }
        }
        // Truncated once at the end, so two 8.5-wide glyphs give 17, where truncating each would
        // give 16.
        return (int) width;
    }

    private static Object read(Field field, FontRenderer fontRenderer) {
        try {
            return field != null ? field.get(fontRenderer) : null;
        } catch (IllegalAccessException ignored) {
            return null;
        }
    }
}
