// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The anvil, holding an item to rename (its name field enabled) or nothing (field disabled). The
 * container and slots are left out: the item is just its name.
 */
public class GuiRepair extends GuiScreen {
    private static final int FIELD_WIDTH = 103;
    private static final int FIELD_HEIGHT = 12;

    /** Each name renameItem sent to the server, oldest first; read by the start. */
    public final List<String> sentNames = new ArrayList<String>();

    private final String itemName;
    // nameField
    private GuiTextField field_147091_w;

    /** itemName null: the anvil holds nothing. */
    public GuiRepair(String itemName) {
        this.itemName = itemName;
    }

    @Override
    public void func_73866_w_() {
        int left = (field_146294_l - 176) / 2;
        int top = (field_146295_m - 166) / 2;
        field_147091_w = new GuiTextField(0, field_146289_q, left + 62, top + 24,
                FIELD_WIDTH, FIELD_HEIGHT);
        field_147091_w.func_146185_a(false);
        field_147091_w.func_146203_f(30);
        field_147091_w.func_146184_c(itemName != null);
        field_147091_w.func_146180_a(itemName != null ? itemName : "");
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (field_147091_w.func_146201_a(typedChar, keyCode)) {
            func_147090_g();
        } else {
            super.func_73869_a(typedChar, keyCode);
        }
    }

    // renameItem: the item's own name, unchanged, is sent as "" (no custom name).
    private void func_147090_g() {
        String name = field_147091_w.func_146179_b();
        // Recorded here rather than sent as a packet; the game blanks the name only when the item
        // has no custom name.
        sentNames.add(name.equals(itemName) ? "" : name);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        int x = field_147091_w.field_146209_f;
        int y = field_147091_w.field_146210_g;
        field_147091_w.func_146195_b(mouseX >= x && mouseX < x + FIELD_WIDTH
                && mouseY >= y && mouseY < y + FIELD_HEIGHT);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        field_147091_w.func_146194_f();
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
