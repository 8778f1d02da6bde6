// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.GlStateManager;

// Measures with width tables as the game's font does; drawing paints nothing and only logs the string.
public class FontRenderer {
    private static final String CODES = "0123456789abcdefklmnor";

    public int field_78288_b = 9;
    // Width of each ASCII glyph, spacing included.
    private int[] field_78286_d = new int[256];
    // Unicode page glyphs: start column in the high nibble, end column in the low nibble.
    private byte[] field_78287_e = new byte[65536];

    public FontRenderer() {
        for (int c = 32; c < 127; c++) {
            field_78286_d[c] = 6;
        }
        String[] widths = {"2!,.:;|i", "3'`l", "4 I[]t", "5\"()*<>{}fk", "7@~"};
        for (String group : widths) {
            for (int i = 1; i < group.length(); i++) {
                field_78286_d[group.charAt(i)] = group.charAt(0) - '0';
            }
        }
        for (int c = 128; c < 65536; c++) {
            field_78287_e[c] = (byte) (c < 0x1100 ? 0x07 : 0x0E);
        }
        field_78287_e['\u00a7'] = 0;
    }

    // The game's width of one glyph: the drawing advance, truncated (§ has glyph width 0).
    public int func_78263_a(char c) {
        // § measures 0 here, while the game's getCharWidth returns -1 for it.
        return (int) advance(c);
    }

    // The x advance of one glyph as drawing moves it: unicode glyphs advance by fractions.
    private float advance(char c) {
        if (c < 128) {
            return field_78286_d[c];
        }
        int glyph = field_78287_e[c] & 255;
        return glyph == 0 ? 0.0F : ((glyph & 15) + 1 - (glyph >>> 4)) / 2.0F + 1.0F;
    }

    public int func_78256_a(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        boolean bold = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                if (i + 1 < text.length()) {
                    char code = Character.toLowerCase(text.charAt(++i));
                    if (code == 'l') {
                        bold = true;
                    } else if (code == 'r') {
                        bold = false;
                    }
                }
                continue;
            }
            int w = func_78263_a(c);
            width += w;
            if (bold && w > 0) {
                width++;
            }
        }
        return width;
    }

    public int func_78276_b(String text, int x, int y, int color) {
        return func_175065_a(text, (float) x, (float) y, color, false);
    }

    public int func_175063_a(String text, float x, float y, int color) {
        return func_175065_a(text, x, y, color, true);
    }

    // Returns the end x; the shadow is drawn one pixel right, so it ends one further.
    public int func_175065_a(String text, float x, float y, int color, boolean dropShadow) {
        if (text == null) {
            return 0;
        }
        GlStateManager.logDrawn("text \"" + text + "\"", x, y);
        float end = x;
        boolean bold = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                if (i + 1 < text.length()) {
                    int code = CODES.indexOf(Character.toLowerCase(text.charAt(++i)));
                    if (code < 16 || code == 21) {
                        bold = false;
                    } else if (code == 17) {
                        bold = true;
                    }
                }
                continue;
            }
            end += advance(c) + (bold ? 1.0F : 0.0F);
        }
        return dropShadow ? Math.max((int) (end + 1.0F), (int) end) : (int) end;
    }

    public String func_78269_a(String text, int width) {
        return func_78262_a(text, width, false);
    }

    public String func_78262_a(String text, int width, boolean reverse) {
        StringBuilder builder = new StringBuilder();
        int used = 0;
        int step = reverse ? -1 : 1;
        boolean afterCode = false;
        boolean bold = false;
        for (int i = reverse ? text.length() - 1 : 0; i >= 0 && i < text.length() && used < width; i += step) {
            char c = text.charAt(i);
            if (afterCode) {
                afterCode = false;
                if (c == 'l' || c == 'L') {
                    bold = true;
                } else if (c == 'r' || c == 'R') {
                    bold = false;
                }
            } else if (c == '\u00a7') {
                afterCode = true;
            } else {
                used += func_78263_a(c);
                if (bold) {
                    used++;
                }
            }
            if (used > width) {
                break;
            }
            if (reverse) {
                builder.insert(0, c);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    // The colour and style codes in force at the end of the text.
    public static String getFormatFromString(String text) {
        String format = "";
        for (int i = text.indexOf('\u00a7'); i != -1 && i < text.length() - 1; i = text.indexOf('\u00a7', i + 1)) {
            char code = Character.toLowerCase(text.charAt(i + 1));
            int index = CODES.indexOf(code);
            if (index >= 0 && index < 16) {
                format = "\u00a7" + code;
            } else if (index >= 16) {
                format = format + "\u00a7" + code;
            }
        }
        return format;
    }
}
