/*
 * A two-option toggle drawn as a single GuiButton: a rounded box split at its midpoint, with a
 * highlighted pill behind the selected half and a divider between the two labels. selectedIndex
 * decides which half is highlighted. clickedIndex records which half a press or keyboard selection
 * targeted. A mouse press updates only clickedIndex, so selectedIndex changes only through
 * setSelectedIndex or selectFromKeyboard. The button text is kept as the accessible name plus the
 * selected label.
 */
package com.kb019.betterkoreanchat.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;

final class BkcSegmentedControl extends GuiButton {
    /**
     * The button text built from this is not drawn by func_146112_a; only the two segment labels
     * are drawn.
     */
    private final String accessibleName;
    private final String leftLabel;
    private final String rightLabel;
    private int selectedIndex;
    /**
     * The half hit by the last accepted press or keyboard selection; stays 0 until one happens.
     */
    private int clickedIndex;
    private boolean focused;

    BkcSegmentedControl(int id, int x, int y, int width, int height,
            String accessibleName, String leftLabel, String rightLabel, int selectedIndex) {
        super(id, x, y, width, height, accessibleName);
        this.accessibleName = accessibleName;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        setSelectedIndex(selectedIndex);
    }

    BkcSegmentedControl setSelectedIndex(int selectedIndex) {
        // Any value of 0 or below selects the left half and anything above selects the right, so
        // -3 gives 0 and 5 gives 1. The text is then rebuilt, for example "Mode: " plus rightLabel
        // when the name is "Mode" and index 1 is selected.
        this.selectedIndex = selectedIndex <= 0 ? 0 : 1;
        this.field_146126_j = accessibleName + ": "
                + (this.selectedIndex == 0 ? leftLabel : rightLabel);
        return this;
    }

    int getClickedIndex() { return clickedIndex; }
    int getSelectedIndex() { return selectedIndex; }

    BkcSegmentedControl selectFromKeyboard(int selectedIndex) {
        // Unlike a mouse press, this updates clickedIndex and selectedIndex together, with the
        // same clamping.
        this.clickedIndex = selectedIndex <= 0 ? 0 : 1;
        return setSelectedIndex(this.clickedIndex);
    }

    BkcSegmentedControl setFocused(boolean focused) {
        this.focused = focused;
        return this;
    }

    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (!field_146125_m) {
            return;
        }
        this.field_146123_n = mouseX >= field_146128_h && mouseY >= field_146129_i
                && mouseX < field_146128_h + field_146120_f
                && mouseY < field_146129_i + field_146121_g;
        // The corner radius never exceeds a third of the height; for example, a height of 12 caps
        // it at 4.
        float radius = Math.min(BkcUiFont.px(mc, 6), field_146121_g / 3.0F);
        if (focused) {
            BkcUiTheme.drawFocusRing(field_146128_h, field_146129_i,
                    field_146128_h + field_146120_f, field_146129_i + field_146121_g, radius);
        }
        BkcUiTheme.drawRoundedBox(field_146128_h, field_146129_i,
                field_146128_h + field_146120_f, field_146129_i + field_146121_g, radius,
                field_146123_n ? BkcUiTheme.BUTTON_HOVER : BkcUiTheme.BUTTON,
                field_146123_n ? BkcUiTheme.BUTTON_BORDER_HOVER : BkcUiTheme.BUTTON_BORDER);

        // The midpoint uses integer division, so with an odd width the right half is one pixel
        // wider.
        int middle = field_146128_h + field_146120_f / 2;
        // The selected pill is inset by max(px(mc, 1), height / 10) on its outer sides and stops
        // one pixel short of the middle; a height of 20 gives an inset of at least 2. Its radius
        // is px(mc, 2) smaller than the box's, but not below px(mc, 2).
        int inset = Math.max(BkcUiFont.px(mc, 1), field_146121_g / 10);
        int selectedLeft = selectedIndex == 0 ? field_146128_h + inset : middle + 1;
        int selectedRight = selectedIndex == 0 ? middle - 1
                : field_146128_h + field_146120_f - inset;
        BkcUiTheme.drawRoundedRect(selectedLeft, field_146129_i + inset, selectedRight,
                field_146129_i + field_146121_g - inset,
                Math.max(BkcUiFont.px(mc, 2), radius - BkcUiFont.px(mc, 2)),
                BkcUiTheme.VALUE_SELECTED);
        // The divider spans the height less max(px(mc, 3), height / 5) at each end, so a height of
        // 20 trims at least 4 per end.
        int dividerMargin = Math.max(BkcUiFont.px(mc, 3), field_146121_g / 5);
        Gui.func_73734_a(middle, field_146129_i + dividerMargin, middle + BkcUiFont.px(mc, 1),
                field_146129_i + field_146121_g - dividerMargin, BkcUiTheme.DIVIDER);
        drawSegmentLabel(mc, leftLabel, field_146128_h, middle, selectedIndex == 0);
        drawSegmentLabel(mc, rightLabel, middle, field_146128_h + field_146120_f,
                selectedIndex == 1);
    }

    private void drawSegmentLabel(Minecraft mc, String text, int left, int right,
            boolean selected) {
        // Each label gets its half's width minus px(mc, 8), at least 1, and is centred in that
        // half.
        text = BkcButton.fitLabel(mc, text,
                Math.max(1, right - left - BkcUiFont.px(mc, 8)));
        BkcUiFont.drawCentered(mc, text, (left + right) / 2,
                field_146129_i + field_146121_g / 2,
                selected ? BkcUiTheme.TEXT_ON_PRIMARY : BkcUiTheme.TEXT_MUTED);
    }

    @Override
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        // Only presses the superclass accepts are recorded. The half is chosen by the midpoint,
        // and x exactly at the middle counts as the right half.
        if (!super.func_146116_c(mc, mouseX, mouseY)) {
            return false;
        }
        clickedIndex = mouseX < field_146128_h + field_146120_f / 2 ? 0 : 1;
        return true;
    }
}
