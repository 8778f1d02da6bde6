/*
 * Draws a field with "<" and ">" arrow zones around a centered value and records which half was
 * pressed. It does not change its own value: a caller reads getDirection after a press and
 * supplies the next value through setValue. The button text keeps the accessible name plus the
 * value, while the face shows only the fitted value. The setters return the instance so calls can
 * be chained.
 */
package com.kb019.betterkoreanchat.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;

final class BkcStepper extends GuiButton {

    private final String accessibleName;
    private String value;
    /**
     * Always -1 or 1; it is set by setDirection or by the last accepted press.
     */
    private int direction = 1;
    private boolean focused;

    BkcStepper(final int id, final int x, final int y, final int width,
            final int height, final String accessibleName,
            final String initialValue) {
        super(id, x, y, width, height, accessibleName);
        this.accessibleName = accessibleName;
        this.setValue(initialValue);
    }

    BkcStepper setValue(final String nextValue) {
        this.value = nextValue;
        // The text holds "name: value" even though drawing shows only the value.
        this.field_146126_j = this.accessibleName + ": " + nextValue;
        return this;
    }

    int getDirection() {
        return this.direction;
    }

    BkcStepper setDirection(final int nextDirection) {
        // Any non-negative input, including 0, maps to 1.
        this.direction = nextDirection < 0 ? -1 : 1;
        return this;
    }

    BkcStepper setFocused(final boolean nextFocused) {
        this.focused = nextFocused;
        return this;
    }

    @Override
    public void func_146112_a(
            final Minecraft minecraft, final int mouseX, final int mouseY) {
        if (!this.field_146125_m) {
            return;
        }

        this.field_146123_n = mouseX >= this.field_146128_h
                && mouseY >= this.field_146129_i
                && mouseX < this.field_146128_h + this.field_146120_f
                && mouseY < this.field_146129_i + this.field_146121_g;
        // The corner radius is capped at one third of the height, so short buttons do not turn
        // into pills.
        final float radius = Math.min(
                BkcUiFont.px(minecraft, 6),
                this.field_146121_g / 3.0F);
        if (this.focused) {
            BkcUiTheme.drawFocusRing(
                    this.field_146128_h,
                    this.field_146129_i,
                    this.field_146128_h + this.field_146120_f,
                    this.field_146129_i + this.field_146121_g,
                    radius);
        }
        BkcUiTheme.drawRoundedBox(
                this.field_146128_h, this.field_146129_i,
                this.field_146128_h + this.field_146120_f,
                this.field_146129_i + this.field_146121_g, radius,
                this.field_146123_n ? BkcUiTheme.BUTTON_HOVER : BkcUiTheme.BUTTON,
                this.field_146123_n ? BkcUiTheme.BUTTON_BORDER_HOVER : BkcUiTheme.BUTTON_BORDER);

        // Arrow zones take a fifth of the width, clamped between 14 and 20 scaled pixels; if px
        // returns its argument, a width of 150 gives 30, capped to 20.
        final int arrowWidth = Math.min(
                BkcUiFont.px(minecraft, 20),
                Math.max(BkcUiFont.px(minecraft, 14), this.field_146120_f / 5));
        // Divider lines are inset vertically by a fifth of the height, at least 3 scaled pixels.
        final int dividerMargin = Math.max(
                BkcUiFont.px(minecraft, 3),
                this.field_146121_g / 5);
        // One-pixel dividers sit on the inner edge of each arrow zone, the second mirrored from
        // the right.
        Gui.func_73734_a(
                this.field_146128_h + arrowWidth,
                this.field_146129_i + dividerMargin,
                this.field_146128_h + arrowWidth + BkcUiFont.px(minecraft, 1),
                this.field_146129_i + this.field_146121_g - dividerMargin,
                BkcUiTheme.DIVIDER);
        Gui.func_73734_a(
                this.field_146128_h + this.field_146120_f - arrowWidth
                        - BkcUiFont.px(minecraft, 1),
                this.field_146129_i + dividerMargin,
                this.field_146128_h + this.field_146120_f - arrowWidth,
                this.field_146129_i + this.field_146121_g - dividerMargin,
                BkcUiTheme.DIVIDER);
        BkcUiFont.drawCentered(
                minecraft,
                "<",
                this.field_146128_h + arrowWidth / 2,
                this.field_146129_i + this.field_146121_g / 2,
                BkcUiTheme.TEXT_MUTED);
        BkcUiFont.drawCentered(
                minecraft,
                ">",
                this.field_146128_h + this.field_146120_f - arrowWidth / 2,
                this.field_146129_i + this.field_146121_g / 2,
                BkcUiTheme.TEXT_MUTED);

        // The value is fitted into the width left after both arrow zones and 6 scaled pixels of
        // padding.
        final String visibleValue = BkcButton.fitLabel(
                minecraft,
                this.value,
                Math.max(1, this.field_146120_f - arrowWidth * 2
                        - BkcUiFont.px(minecraft, 6)));
        BkcUiFont.drawCentered(
                minecraft,
                visibleValue,
                this.field_146128_h + this.field_146120_f / 2,
                this.field_146129_i + this.field_146121_g / 2,
                BkcUiTheme.TEXT);
    }

    @Override
    public boolean func_146116_c(
            final Minecraft minecraft, final int mouseX, final int mouseY) {
        if (!super.func_146116_c(minecraft, mouseX, mouseY)) {
            return false;
        }
        // The whole left half, including the left part of the value area, steps backward; a press
        // exactly at the midpoint steps forward.
        this.direction = mouseX < this.field_146128_h + this.field_146120_f / 2
                ? -1
                : 1;
        return true;
    }
}
