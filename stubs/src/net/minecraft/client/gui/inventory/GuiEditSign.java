// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.gui.inventory;

import java.io.IOException;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.tileentity.TileEntitySign;
import net.minecraft.util.ChatComponentText;

import org.lwjgl.input.Keyboard;

/** The sign editor: typed keys edit the sign's lines directly, with no text field. */
public class GuiEditSign extends GuiScreen {
    // The sign is drawn at 93.75 scale and its text at 1/64 x 2/3 of that; the text origin sits
    // 20 text units below the first line, whose top is at y 72.3.
    private static final float TEXT_SCALE = 93.75F / 64.0F * 2.0F / 3.0F;
    private static final float TEXT_ORIGIN_Y = 72.3F + 20.0F * TEXT_SCALE;
    private static final int MAX_LINE_WIDTH = 90;

    // tileSign
    private final TileEntitySign field_146848_f;
    // editLine
    private int field_146851_h;

    public GuiEditSign(TileEntitySign sign) {
        this.field_146848_f = sign;
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_UP) {
            field_146851_h = (field_146851_h - 1) & 3;
        }
        if (keyCode == Keyboard.KEY_DOWN || keyCode == Keyboard.KEY_RETURN
                || keyCode == Keyboard.KEY_NUMPADENTER) {
            field_146851_h = (field_146851_h + 1) & 3;
        }

        String line = field_146848_f.field_145915_a[field_146851_h].func_150260_c();
        if (keyCode == Keyboard.KEY_BACK && !line.isEmpty()) {
            line = line.substring(0, line.length() - 1);
        }
        if (isAllowedCharacter(typedChar)
                && field_146289_q.func_78256_a(line + typedChar) <= MAX_LINE_WIDTH) {
            line += typedChar;
        }
        field_146848_f.field_145915_a[field_146851_h] = new ChatComponentText(line);

        // Escape just closes the screen; the game's editor closes via its Done button and sends
        // the lines to the server, which this stub never does.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(null);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(field_146294_l / 2.0F, TEXT_ORIGIN_Y, 50.0F);
        GlStateManager.func_179152_a(TEXT_SCALE, TEXT_SCALE, 1.0F);
        for (int i = 0; i < field_146848_f.field_145915_a.length; i++) {
            String line = field_146848_f.field_145915_a[i].func_150260_c();
            field_146289_q.func_78276_b(line, -field_146289_q.func_78256_a(line) / 2,
                    i * 10 - 20, 0);
        }
        GlStateManager.func_179121_F();
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    private static boolean isAllowedCharacter(char character) {
        return character != '\u00A7' && character >= ' ' && character != 127;
    }
}
