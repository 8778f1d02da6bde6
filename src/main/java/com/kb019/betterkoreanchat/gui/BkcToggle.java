/*
 * Draws a pill-shaped on/off switch whose knob sits at the right edge when checked and at the left
 * edge otherwise. The button text is the accessible name plus one of two fixed suffixes chosen by
 * the state. It has no press handling of its own, so the state changes only through setChecked;
 * setFocused adds a focus ring. Both setters return the instance for chaining.
 */
package com.kb019.betterkoreanchat.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;

final class BkcToggle extends GuiButton {

    private final String accessibleName;
    private boolean checked;
    private boolean focused;

    BkcToggle(final int id, final int x, final int y, final int width,
            final int height, final String accessibleName,
            final boolean initialChecked) {
        super(id, x, y, width, height, accessibleName);
        this.accessibleName = accessibleName;
        this.setChecked(initialChecked);
    }

    BkcToggle setChecked(final boolean nextChecked) {
        this.checked = nextChecked;
        // Each state has its own fixed suffix, so the text always reflects the current checked
        // value.
        this.field_146126_j = this.accessibleName
                + (nextChecked ? ": \u8033\uc496\ucb5a" : ": \u7230\uc1f1\ucb5a");
        return this;
    }

    BkcToggle setFocused(final boolean nextFocused) {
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
        // A radius of half the height rounds the ends into a full pill.
        final float radius = this.field_146121_g / 2.0F;
        if (this.focused) {
            BkcUiTheme.drawFocusRing(
                    this.field_146128_h, this.field_146129_i,
                    this.field_146128_h + this.field_146120_f,
                    this.field_146129_i + this.field_146121_g, radius);
        }
        // A checked switch keeps its fill color; hover changes the fill only when unchecked.
        final int track = this.checked
                ? BkcUiTheme.TRACK_FILL
                : (this.field_146123_n ? BkcUiTheme.BUTTON_HOVER : BkcUiTheme.TOGGLE_OFF);
        BkcUiTheme.drawRoundedBox(
                this.field_146128_h, this.field_146129_i,
                this.field_146128_h + this.field_146120_f,
                this.field_146129_i + this.field_146121_g, radius, track,
                this.checked ? BkcUiTheme.PRIMARY_BORDER : BkcUiTheme.BUTTON_BORDER);
        // Padding is a sixth of the height, at least 2 scaled pixels; with a height of 18 and px
        // returning its argument, padding is 3 and the knob is 12.
        final int padding = Math.max(
                BkcUiFont.px(minecraft, 2), this.field_146121_g / 6);
        final int knobSize = Math.max(
                BkcUiFont.px(minecraft, 4), this.field_146121_g - padding * 2);
        // The knob is inset by the padding from whichever end matches the state.
        final int knobLeft = this.checked
                ? this.field_146128_h + this.field_146120_f - padding - knobSize
                : this.field_146128_h + padding;
        BkcUiTheme.drawRoundedBox(
                knobLeft, this.field_146129_i + padding,
                knobLeft + knobSize, this.field_146129_i + padding + knobSize,
                knobSize / 2.0F,
                this.checked ? BkcUiTheme.TEXT_ON_PRIMARY : BkcUiTheme.TEXT_MUTED,
                this.checked ? BkcUiTheme.TEXT_ON_PRIMARY : BkcUiTheme.TEXT_DISABLED);
    }
}
