// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.gui;

import org.lwjgl.input.Keyboard;

/**
 * Mirrors the game's text box in editing, selection, word jumps, scrolling and drawing, with one
 * difference. Setting text, inserting and deleting never run a validator predicate or notify a
 * responder, as the game's class does before changing its text, so every edit within the length
 * limit is kept.
 */
public class GuiTextField extends Gui {
    /**
     * Copy, cut and paste use this static string, shared by all boxes, instead of the system
     * clipboard that the game reads and writes, so no text passes to or from other programs.
     */
    private static String clipboard = "";

    private final int field_175208_g;
    private final FontRenderer field_146211_a;
    public int field_146209_f;
    public int field_146210_g;
    private final int field_146218_h;
    public int field_146219_i;
    private String field_146216_j = "";
    private int field_146217_k = 32;
    private int field_146214_l;
    private boolean field_146215_m = true;
    private boolean field_146212_n = true;
    private boolean field_146213_o;
    private boolean field_146226_p = true;
    private int field_146225_q;
    private int field_146224_r;
    private int field_146223_s;
    private int field_146222_t = 0xE0E0E0;
    private int field_146221_u = 0x707070;
    /**
     * No setter exists here, unlike the game's class, which can hide the box, so this stays true
     * and the box is always drawn.
     */
    private boolean field_146220_v = true;

    public GuiTextField(int id, FontRenderer fontRenderer, int x, int y, int width, int height) {
        this.field_175208_g = id;
        this.field_146211_a = fontRenderer;
        this.field_146209_f = x;
        this.field_146210_g = y;
        this.field_146218_h = width;
        this.field_146219_i = height;
    }

    public void func_146178_a() {
        field_146214_l++;
    }

    public void func_146180_a(String text) {
        field_146216_j = text.length() > field_146217_k ? text.substring(0, field_146217_k) : text;
        func_146202_e();
    }

    public String func_146179_b() {
        return field_146216_j;
    }

    public String func_146207_c() {
        int start = Math.min(field_146224_r, field_146223_s);
        int end = Math.max(field_146224_r, field_146223_s);
        return field_146216_j.substring(start, end);
    }

    // Replaces the selection (or inserts at the cursor) with the allowed characters of text, within the length limit.
    public void func_146191_b(String text) {
        StringBuilder allowed = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (isAllowed(c)) {
                allowed.append(c);
            }
        }
        int start = Math.min(field_146224_r, field_146223_s);
        int end = Math.max(field_146224_r, field_146223_s);
        int room = field_146217_k - field_146216_j.length() + (end - start);
        String inserted = allowed.length() > room ? allowed.substring(0, Math.max(0, room)) : allowed.toString();
        field_146216_j = field_146216_j.substring(0, start) + inserted + field_146216_j.substring(end);
        func_146190_e(start + inserted.length());
    }

    public void func_146177_a(int words) {
        if (field_146216_j.length() == 0) {
            return;
        }
        if (field_146223_s != field_146224_r) {
            func_146191_b("");
        } else {
            func_146175_b(func_146187_c(words) - field_146224_r);
        }
    }

    // Deletes the selection, or count characters after (positive) or before (negative) the cursor.
    public void func_146175_b(int count) {
        if (field_146216_j.length() == 0) {
            return;
        }
        if (field_146223_s != field_146224_r) {
            func_146191_b("");
            return;
        }
        boolean backwards = count < 0;
        int start = backwards ? field_146224_r + count : field_146224_r;
        int end = backwards ? field_146224_r : field_146224_r + count;
        String result = "";
        if (start >= 0) {
            result = field_146216_j.substring(0, start);
        }
        if (end < field_146216_j.length()) {
            result = result + field_146216_j.substring(end);
        }
        field_146216_j = result;
        if (backwards) {
            func_146182_d(count);
        }
    }

    public int func_146187_c(int words) {
        return func_146183_a(words, field_146224_r);
    }

    // The position words words away from position (backwards when negative), skipping spaces.
    public int func_146183_a(int words, int position) {
        int i = position;
        for (int n = 0; n < Math.abs(words); n++) {
            if (words > 0) {
                i = field_146216_j.indexOf(' ', i);
                if (i == -1) {
                    i = field_146216_j.length();
                } else {
                    while (i < field_146216_j.length() && field_146216_j.charAt(i) == ' ') {
                        i++;
                    }
                }
            } else {
                while (i > 0 && field_146216_j.charAt(i - 1) == ' ') {
                    i--;
                }
                while (i > 0 && field_146216_j.charAt(i - 1) != ' ') {
                    i--;
                }
            }
        }
        return i;
    }

    public void func_146182_d(int amount) {
        func_146190_e(field_146223_s + amount);
    }

    public void func_146190_e(int position) {
        field_146224_r = Math.max(0, Math.min(position, field_146216_j.length()));
        func_146199_i(field_146224_r);
    }

    public void func_146196_d() {
        func_146190_e(0);
    }

    public void func_146202_e() {
        func_146190_e(field_146216_j.length());
    }

    public boolean func_146201_a(char typedChar, int keyCode) {
        if (!field_146213_o) {
            return false;
        }
        boolean ctrl = GuiScreen.func_146271_m();
        boolean shift = GuiScreen.func_146272_n();
        boolean plainCtrl = ctrl && !shift && !Keyboard.isKeyDown(56) && !Keyboard.isKeyDown(184);
        if (plainCtrl && keyCode == 30) {
            func_146202_e();
            func_146199_i(0);
            return true;
        }
        if (plainCtrl && (keyCode == 46 || keyCode == 45)) {
            clipboard = func_146207_c();
            if (keyCode == 45 && field_146226_p) {
                func_146191_b("");
            }
            return true;
        }
        if (plainCtrl && keyCode == 47) {
            if (field_146226_p) {
                func_146191_b(clipboard);
            }
            return true;
        }
        switch (keyCode) {
            case 14:
            case 211:
                if (field_146226_p) {
                    int direction = keyCode == 14 ? -1 : 1;
                    if (ctrl) {
                        func_146177_a(direction);
                    } else {
                        func_146175_b(direction);
                    }
                }
                return true;
            case 199:
                if (shift) {
                    func_146199_i(0);
                } else {
                    func_146196_d();
                }
                return true;
            case 207:
                if (shift) {
                    func_146199_i(field_146216_j.length());
                } else {
                    func_146202_e();
                }
                return true;
            case 203:
            case 205:
                int direction = keyCode == 203 ? -1 : 1;
                if (shift) {
                    func_146199_i(ctrl ? func_146183_a(direction, field_146223_s) : field_146223_s + direction);
                } else if (ctrl) {
                    func_146190_e(func_146187_c(direction));
                } else {
                    func_146182_d(direction);
                }
                return true;
            default:
                if (!isAllowed(typedChar)) {
                    return false;
                }
                if (field_146226_p) {
                    func_146191_b(Character.toString(typedChar));
                }
                return true;
        }
    }

    public void func_146192_a(int mouseX, int mouseY, int mouseButton) {
        boolean inside = mouseX >= field_146209_f && mouseX < field_146209_f + field_146218_h
                && mouseY >= field_146210_g && mouseY < field_146210_g + field_146219_i;
        if (field_146212_n) {
            func_146195_b(inside);
        }
        if (field_146213_o && inside && mouseButton == 0) {
            int offset = mouseX - field_146209_f - (field_146215_m ? 4 : 0);
            String visible = field_146211_a.func_78269_a(field_146216_j.substring(field_146225_q), func_146200_o());
            func_146190_e(field_146211_a.func_78269_a(visible, offset).length() + field_146225_q);
        }
    }

    public void func_146194_f() {
        if (func_146176_q()) {
            if (field_146215_m) {
                func_73734_a(field_146209_f - 1, field_146210_g - 1, field_146209_f + field_146218_h + 1,
                        field_146210_g + field_146219_i + 1, 0xFFA0A0A0);
                func_73734_a(field_146209_f, field_146210_g, field_146209_f + field_146218_h,
                        field_146210_g + field_146219_i, 0xFF000000);
            }
            int color = field_146226_p ? field_146222_t : field_146221_u;
            int cursor = field_146224_r - field_146225_q;
            int selection = field_146223_s - field_146225_q;
            String visible = field_146211_a.func_78269_a(field_146216_j.substring(field_146225_q), func_146200_o());
            boolean cursorVisible = cursor >= 0 && cursor <= visible.length();
            boolean blink = field_146213_o && field_146214_l / 6 % 2 == 0 && cursorVisible;
            int x = field_146215_m ? field_146209_f + 4 : field_146209_f;
            int y = field_146215_m ? field_146210_g + (field_146219_i - 8) / 2 : field_146210_g;
            int end = x;
            if (selection > visible.length()) {
                selection = visible.length();
            }
            if (visible.length() > 0) {
                String beforeCursor = cursorVisible ? visible.substring(0, cursor) : visible;
                end = field_146211_a.func_175063_a(beforeCursor, (float) x, (float) y, color);
            }
            boolean bar = field_146224_r < field_146216_j.length() || field_146216_j.length() >= field_146217_k;
            int caretX = end;
            if (!cursorVisible) {
                caretX = cursor > 0 ? x + field_146218_h : x;
            } else if (bar) {
                caretX = end - 1;
                end--;
            }
            if (visible.length() > 0 && cursorVisible && cursor < visible.length()) {
                field_146211_a.func_175063_a(visible.substring(cursor), (float) end, (float) y, color);
            }
            if (blink) {
                if (bar) {
                    func_73734_a(caretX, y - 1, caretX + 1, y + 1 + field_146211_a.field_78288_b, 0xFFD0D0D0);
                } else {
                    field_146211_a.func_175063_a("_", (float) caretX, (float) y, color);
                }
            }
            if (selection != cursor) {
                int selectionX = x + field_146211_a.func_78256_a(visible.substring(0, selection));
                drawSelectionBox(caretX, y - 1, selectionX - 1, y + 1 + field_146211_a.field_78288_b);
            }
        }
    }

    // The game inverts the colours under the selection; here it is a plain blue box.
    private void drawSelectionBox(int left, int top, int right, int bottom) {
        int maxRight = field_146209_f + field_146218_h;
        func_73734_a(Math.min(left, maxRight), top, Math.min(right, maxRight), bottom, 0xFF0000FF);
    }

    public void func_146203_f(int length) {
        field_146217_k = length;
        if (field_146216_j.length() > length) {
            field_146216_j = field_146216_j.substring(0, length);
        }
    }

    public int func_146198_h() {
        return field_146224_r;
    }

    public boolean func_146181_i() {
        return field_146215_m;
    }

    public void func_146185_a(boolean enabled) {
        field_146215_m = enabled;
    }

    public void func_146195_b(boolean focused) {
        if (focused && !field_146213_o) {
            field_146214_l = 0;
        }
        field_146213_o = focused;
    }

    public boolean func_146206_l() {
        return field_146213_o;
    }

    public void func_146184_c(boolean enabled) {
        field_146226_p = enabled;
    }

    public int func_146200_o() {
        return field_146215_m ? field_146218_h - 8 : field_146218_h;
    }

    // Moves the selection end; the visible window (lineScrollOffset) follows it when there is a font to measure with.
    public void func_146199_i(int position) {
        int length = field_146216_j.length();
        field_146223_s = Math.max(0, Math.min(position, length));
        if (field_146211_a == null) {
            return;
        }
        if (field_146225_q > length) {
            field_146225_q = length;
        }
        int width = func_146200_o();
        int visibleEnd = field_146211_a.func_78269_a(field_146216_j.substring(field_146225_q), width).length()
                + field_146225_q;
        if (field_146223_s == field_146225_q) {
            field_146225_q -= field_146211_a.func_78262_a(field_146216_j, width, true).length();
        }
        if (field_146223_s > visibleEnd) {
            field_146225_q += field_146223_s - visibleEnd;
        } else if (field_146223_s <= field_146225_q) {
            field_146225_q -= field_146225_q - field_146223_s;
        }
        field_146225_q = Math.max(0, Math.min(field_146225_q, length));
    }

    public void func_146205_d(boolean canLoseFocus) {
        field_146212_n = canLoseFocus;
    }

    public boolean func_146176_q() {
        return field_146220_v;
    }

    private static boolean isAllowed(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }
}
