/*
 * A GuiButton subclass that draws one of four visual styles with BkcUiTheme colours and BkcUiFont
 * text. func_146112_a recomputes the hover flag each frame from the mouse position. It then either
 * draws a TAB as text with an accent underline, or draws a rounded box whose fill, border and text
 * colours follow the enabled, hover and PRIMARY states. Selection and focus come from the chaining
 * setters and only affect how later frames are drawn.
 */
package com.kb019.betterkoreanchat.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;

class BkcButton extends GuiButton {
    /**
     * TAB draws no box. ICON reserves less horizontal padding for its label. PRIMARY has its own
     * fill, border and text colours.
     */
    enum Style { TAB, SECONDARY, PRIMARY, ICON }

    private final Style style;
    private boolean selected;
    private boolean focused;

    BkcButton(int id, int x, int y, int width, int height, String label, Style style) {
        super(id, x, y, width, height, label);
        this.style = style;
    }

    BkcButton setSelected(boolean selected) { this.selected = selected; return this; }
    BkcButton setFocused(boolean focused) { this.focused = focused; return this; }
    boolean isSelected() { return selected; }

    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        // Nothing is drawn and the hover flag is not updated while field_146125_m is false.
        if (!field_146125_m) {
            return;
        }
        // The hover test is half-open: a mouse exactly at the right or bottom edge counts as
        // outside.
        field_146123_n = mouseX >= field_146128_h && mouseY >= field_146129_i
                && mouseX < field_146128_h + field_146120_f
                && mouseY < field_146129_i + field_146121_g;
        if (style == Style.TAB) {
            drawTab(mc);
            return;
        }

        int fill = backgroundColor();
        int border = borderColor();
        float radius = BkcUiFont.px(mc, 6);
        // The focus ring is drawn first, so the box is painted on top of it.
        if (focused) {
            BkcUiTheme.drawFocusRing(field_146128_h, field_146129_i,
                    field_146128_h + field_146120_f, field_146129_i + field_146121_g, radius);
        }
        BkcUiTheme.drawRoundedBox(field_146128_h, field_146129_i,
                field_146128_h + field_146120_f, field_146129_i + field_146121_g,
                radius, fill, border);

        // Label space is the width minus px(mc, 4) for ICON or px(mc, 12) otherwise, floored at 1
        // so fitting never gets a zero or negative width. For example, a 60-wide button with a 12
        // padding leaves 48.
        int availableWidth = Math.max(1, field_146120_f
                - BkcUiFont.px(mc, style == Style.ICON ? 4 : 12));
        String label = fitLabel(mc, field_146126_j, availableWidth);
        // The disabled text colour takes precedence over the PRIMARY text colour.
        int textColor = !field_146124_l ? BkcUiTheme.TEXT_DISABLED
                : style == Style.PRIMARY ? BkcUiTheme.TEXT_ON_PRIMARY : BkcUiTheme.TEXT;
        BkcUiFont.drawCentered(mc, label, field_146128_h + field_146120_f / 2,
                field_146129_i + field_146121_g / 2, textColor);
    }

    private void drawTab(Minecraft mc) {
        if (focused) {
            // Focus on a tab is a thin bar near the top edge, inset px(mc, 2) on each side,
            // instead of a ring.
            Gui.func_73734_a(field_146128_h + BkcUiFont.px(mc, 2),
                    field_146129_i + BkcUiFont.px(mc, 2),
                    field_146128_h + field_146120_f - BkcUiFont.px(mc, 2),
                    field_146129_i + BkcUiFont.px(mc, 3), BkcUiTheme.FOCUS_RING);
        }
        String label = fitLabel(mc, field_146126_j,
                Math.max(1, field_146120_f - BkcUiFont.px(mc, 8)));
        // Selected or hovered tabs use the full text colour; all others are muted.
        int color = selected || field_146123_n ? BkcUiTheme.TEXT : BkcUiTheme.TEXT_MUTED;
        BkcUiFont.drawCentered(mc, label, field_146128_h + field_146120_f / 2,
                field_146129_i + field_146121_g / 2, color);
        if (selected) {
            // The accent underline sits flush with the bottom edge, is px(mc, 2) thick and is
            // inset px(mc, 8) from both sides.
            int inset = BkcUiFont.px(mc, 8);
            int thickness = BkcUiFont.px(mc, 2);
            Gui.func_73734_a(field_146128_h + inset,
                    field_146129_i + field_146121_g - thickness,
                    field_146128_h + field_146120_f - inset,
                    field_146129_i + field_146121_g, BkcUiTheme.ACCENT);
        }
    }

    /**
     * Disabled buttons of every style share BUTTON_DISABLED; otherwise hover selects the hover
     * shade of the PRIMARY or normal palette.
     */
    private int backgroundColor() {
        if (style == Style.PRIMARY) {
            if (!field_146124_l) {
                return BkcUiTheme.BUTTON_DISABLED;
            }
            return field_146123_n ? BkcUiTheme.PRIMARY_HOVER
                    : BkcUiTheme.PRIMARY;
        }
        if (!field_146124_l) {
            return BkcUiTheme.BUTTON_DISABLED;
        }
        return field_146123_n ? BkcUiTheme.BUTTON_HOVER : BkcUiTheme.BUTTON;
    }

    private int borderColor() {
        // Precedence is: enabled PRIMARY border, then hover border for other enabled buttons, then
        // the plain or disabled border. Hovering a PRIMARY button therefore leaves its border
        // unchanged.
        if (style == Style.PRIMARY && field_146124_l) {
            return BkcUiTheme.PRIMARY_BORDER;
        }
        if (field_146123_n && field_146124_l) {
            return BkcUiTheme.BUTTON_BORDER_HOVER;
        }
        return field_146124_l ? BkcUiTheme.BUTTON_BORDER : BkcUiTheme.BUTTON_DISABLED_BORDER;
    }

    /**
     * Also used by BkcSegmentedControl, so both controls shorten labels the same way.
     */
    static String fitLabel(Minecraft mc, String text, int maximumWidth) {
        return BkcUiFont.fit(mc, text, maximumWidth);
    }
}
