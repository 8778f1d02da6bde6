/*
 * Draws a labeled horizontal slider and maps mouse positions on its track to a value between
 * minimum and maximum, snapped to step. Each draw call splits the formatted text into a left label
 * and a right-aligned value, paints the rail, the filled part and the knob, then calls
 * func_146119_b so an active drag follows the mouse every frame. func_146116_c starts a drag only
 * when the press lands on the track band, and func_146118_a ends it. valueChanged fires on every
 * mouse-driven update, while valueCommitted fires once per finished drag. All surface drawing sits
 * between BkcSettingsScreen.beginControlSurface and endControlSurface.
 */
package com.kb019.betterkoreanchat.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;

final class BkcSlider extends GuiButton {

    private final float minimum;
    private final float maximum;
    private final float step;
    private final ValueChangeListener listener;
    private final ValueFormatter formatter;

    /**
     * Kept inside [minimum, maximum] by setValue, and snapped to multiples of step counted from
     * minimum when step is positive.
     */
    private float value;
    private boolean dragging;
    /**
     * Eased fraction from 0 to 1 that blends hover colors; it rises only while the pointer is over
     * the control and field_146124_l is true.
     */
    private float hoverProgress;
    /**
     * Timestamp of the previous updateHover call, seeded at construction so the first frame sees a
     * short elapsed time.
     */
    private long lastFrameNanos = System.nanoTime();
    /**
     * Deadline for the pressed tint, set 110 ms ahead on each accepted press.
     */
    private long pressedUntilNanos;

    BkcSlider(
            final int id,
            final int x,
            final int y,
            final int width,
            final int height,
            final float minimum,
            final float maximum,
            final float step,
            final float value,
            final ValueFormatter formatter,
            final ValueChangeListener listener) {
        // Height is raised to at least 1 before it reaches the superclass.
        super(id, x, y, width, Math.max(1, height), "");
        this.minimum = minimum;
        this.maximum = maximum;
        this.step = step;
        this.formatter = formatter;
        this.listener = listener;
        // Passing false snaps and clamps the initial value and builds the text without calling the
        // listener during construction.
        this.setValue(value, false);
    }

    @Override
    public void func_146112_a(
            final Minecraft minecraft,
            final int mouseX,
            final int mouseY) {
        if (!this.field_146125_m) {
            return;
        }

        final float previousPanelAlpha = BkcSettingsScreen.beginControlSurface(
                minecraft, this.field_146127_k);
        // The finally block restores the panel alpha from beginControlSurface even if a draw call
        // throws.
        try {
            // Hover is recomputed every frame against a half-open rectangle, so the right and
            // bottom edge pixels count as outside.
            this.field_146123_n = mouseX >= this.field_146128_h
                    && mouseY >= this.field_146129_i
                    && mouseX < this.field_146128_h + this.field_146120_f
                    && mouseY < this.field_146129_i + this.field_146121_g;
            this.updateHover();

            this.field_146126_j = this.formatter.format(this.value);
            int surface = BkcSettingsScreen.mixColor(
                    BkcSettingsScreen.SURFACE_ALT,
                    BkcSettingsScreen.CONTROL_HOVER,
                    this.hoverProgress * 0.7F);
            // The pressed tint is layered over the hover-mixed surface for 110 ms after a press.
            if (System.nanoTime() < this.pressedUntilNanos) {
                surface = BkcSettingsScreen.mixColor(surface, BkcSettingsScreen.CONTROL_PRESSED, 0.65F);
            }
            BkcSettingsScreen.drawRoundedBox(
                    this.field_146128_h,
                    this.field_146129_i,
                    this.field_146128_h + this.field_146120_f,
                    this.field_146129_i + this.field_146121_g,
                    BkcUiFont.px(minecraft, 7),
                    this.field_146124_l ? surface : BkcSettingsScreen.CONTROL_DISABLED,
                    BkcSettingsScreen.mixColor(
                            BkcSettingsScreen.BORDER,
                            BkcSettingsScreen.BORDER_HOVER,
                            this.hoverProgress));

            String label = this.field_146126_j;
            String valueText = "";
            // Splitting at the last ": " keeps any earlier separators in the label; "Size: 1: 2"
            // gives label "Size: 1" and value "2". Text without a separator is drawn whole as the
            // label with an empty value.
            final int separator = this.field_146126_j.lastIndexOf(": ");
            if (separator >= 0) {
                label = this.field_146126_j.substring(0, separator);
                valueText = this.field_146126_j.substring(separator + 2);
            }
            final int rowInset = BkcUiFont.px(minecraft, 14);
            final int valueWidth = Math.round(BkcUiFont.width(
                    minecraft, valueText, BkcUiFont.Style.VALUE));
            // The label gets the width left after the value text and 24 scaled pixels of insets,
            // never less than 1.
            final int availableLabelWidth = Math.max(1,
                    this.field_146120_f - valueWidth - BkcUiFont.px(minecraft, 24));
            label = BkcUiFont.fit(
                    minecraft,
                    label,
                    availableLabelWidth,
                    BkcUiFont.Style.LABEL);
            final float labelY = this.field_146129_i + BkcUiFont.px(minecraft, 12);
            BkcUiFont.draw(
                    minecraft,
                    label,
                    this.field_146128_h + rowInset,
                    labelY,
                    this.field_146124_l ? BkcSettingsScreen.TEXT : BkcSettingsScreen.TEXT_DISABLED,
                    BkcUiFont.Style.LABEL);
            // The value is right-aligned to the same inset as the label and moved down by half the
            // height difference; Math.max keeps a taller value font from moving it up.
            BkcUiFont.draw(
                    minecraft,
                    valueText,
                    this.field_146128_h + this.field_146120_f - rowInset - valueWidth,
                    labelY
                            + Math.max(0.0F, (BkcUiFont.height(minecraft, BkcUiFont.Style.LABEL)
                                    - BkcUiFont.height(minecraft, BkcUiFont.Style.VALUE)) / 2.0F),
                    this.field_146124_l ? BkcSettingsScreen.ACCENT_LIGHT : BkcSettingsScreen.TEXT_DISABLED,
                    BkcUiFont.Style.VALUE);

            final int trackInset = trackInset(minecraft);
            final int trackLeft = this.field_146128_h + trackInset;
            final int trackRight = this.field_146128_h + this.field_146120_f - trackInset;
            final int railHeight = BkcUiFont.px(minecraft, 3);
            final int trackY = trackY(minecraft);
            final float normalized = (this.value - this.minimum)
                    / (this.maximum - this.minimum);
            // The knob position is interpolated along the track; with trackLeft 10, trackRight 110
            // and normalized 0.25 it lands at 35.
            final int knobX = trackLeft
                    + Math.round((trackRight - trackLeft) * normalized);
            BkcSettingsScreen.drawRoundedRect(
                    trackLeft,
                    trackY,
                    trackRight,
                    trackY + railHeight,
                    railHeight / 2.0F,
                    BkcSettingsScreen.TRACK);
            // The accent fill is drawn only when the knob has moved past the left end, so nothing
            // is painted at the minimum.
            if (knobX > trackLeft) {
                BkcSettingsScreen.drawRoundedRect(
                        trackLeft,
                        trackY,
                        knobX,
                        trackY + railHeight,
                        railHeight / 2.0F,
                        this.field_146124_l ? BkcSettingsScreen.ACCENT : BkcSettingsScreen.TEXT_DISABLED);
            }
            final int knobSize = BkcUiFont.px(minecraft, 10);
            final int knobColor = this.field_146124_l
                    ? BkcSettingsScreen.mixColor(
                            BkcSettingsScreen.TEXT,
                            BkcSettingsScreen.ACCENT_LIGHT,
                            this.hoverProgress)
                    : BkcSettingsScreen.TEXT_DISABLED;
            // The knob is a circle centered on the rail's vertical midline.
            BkcSettingsScreen.drawRoundedRect(
                    knobX - knobSize / 2.0F,
                    trackY + railHeight / 2.0F - knobSize / 2.0F,
                    knobX + knobSize / 2.0F,
                    trackY + railHeight / 2.0F + knobSize / 2.0F,
                    knobSize / 2.0F,
                    knobColor);
            // Calling the drag handler from the draw pass makes the value track the mouse on every
            // frame while dragging.
            this.func_146119_b(minecraft, mouseX, mouseY);
        } finally {
            BkcSettingsScreen.endControlSurface(previousPanelAlpha);
        }
    }

    @Override
    public boolean func_146116_c(
            final Minecraft minecraft, final int mouseX, final int mouseY) {
        // The track test runs before the superclass check, so presses on the label area above the
        // rail never start a drag.
        if (!this.isTrackHit(minecraft, mouseX, mouseY)) {
            return false;
        }
        if (!super.func_146116_c(minecraft, mouseX, mouseY)) {
            return false;
        }
        this.dragging = true;
        this.pressedUntilNanos = System.nanoTime() + 110_000_000L;
        this.updateFromMouse(mouseX);
        return true;
    }

    @Override
    protected void func_146119_b(
            final Minecraft minecraft, final int mouseX, final int mouseY) {
        if (this.dragging) {
            this.updateFromMouse(mouseX);
        }
    }

    @Override
    public void func_146118_a(final int mouseX, final int mouseY) {
        // The flag is read before being cleared, so a release without an active drag sends no
        // commit.
        final boolean wasDragging = this.dragging;
        this.dragging = false;
        if (wasDragging) {
            this.listener.valueCommitted(this.value);
        }
    }

    boolean isDragging() {
        return this.dragging;
    }

    private void updateHover() {
        final long now = System.nanoTime();
        // Elapsed time is clamped to 0–0.1 s so a stall cannot jump the animation. At a 16 ms
        // frame, blend is 0.016 × 14 = 0.224, moving hoverProgress from 0 to 0.224 toward a target
        // of 1.
        final float elapsed = Math.min(0.1F, Math.max(
                0.0F,
                (now - this.lastFrameNanos) / 1_000_000_000.0F));
        final float target = this.field_146123_n && this.field_146124_l
                ? 1.0F
                : 0.0F;
        final float blend = Math.min(1.0F, elapsed * 14.0F);
        this.hoverProgress += (target - this.hoverProgress) * blend;
        this.lastFrameNanos = now;
    }

    private void updateFromMouse(final int mouseX) {
        // The Minecraft instance comes from the static func_71410_x because the release and drag
        // paths pass none in.
        final int inset = trackInset(Minecraft.func_71410_x());
        // Position is measured from the inset track start. With x 0, width 128, inset 14 and
        // mouseX 64: (64 − 14) / 100 = 0.5. The divisor floor of 1 guards widths at or below twice
        // the inset.
        final float normalized = (mouseX - this.field_146128_h - inset)
                / Math.max(1.0F, this.field_146120_f - inset * 2.0F);
        this.setValue(
                this.minimum
                        + clamp(normalized) * (this.maximum - this.minimum),
                true);
    }

    private static int trackInset(final Minecraft minecraft) {
        return BkcUiFont.px(minecraft, 14);
    }

    private int trackY(final Minecraft minecraft) {
        // The rail sits 12 scaled pixels above the bottom edge and is shared by drawing and hit
        // testing.
        return this.field_146129_i + this.field_146121_g
                - BkcUiFont.px(minecraft, 12);
    }

    private boolean isTrackHit(
            final Minecraft minecraft, final int mouseX, final int mouseY) {
        final int inset = trackInset(minecraft);
        // The hit band extends 10 scaled pixels above and below the rail center, with inclusive
        // bounds between the track insets.
        final int centerY = trackY(minecraft)
                + BkcUiFont.px(minecraft, 3) / 2;
        final int verticalPadding = BkcUiFont.px(minecraft, 10);
        return this.field_146125_m && this.field_146124_l
                && mouseX >= this.field_146128_h + inset
                && mouseX <= this.field_146128_h + this.field_146120_f - inset
                && mouseY >= centerY - verticalPadding
                && mouseY <= centerY + verticalPadding;
    }

    private void setValue(
            final float newValue, final boolean notify) {
        // Snapping example: with minimum 0 and step 0.5, 1.3 → round(2.6) = 3 → 1.5. A step of
        // zero or less disables snapping. Clamping happens after rounding so a snapped value never
        // leaves the range.
        final float stepped = this.step <= 0.0F
                ? newValue
                : Math.round((newValue - this.minimum) / this.step) * this.step
                        + this.minimum;
        this.value = Math.max(this.minimum, Math.min(this.maximum, stepped));
        // The button text is rebuilt on every change, so the formatter's output must carry ": " to
        // show a separate value.
        this.field_146126_j = this.formatter.format(this.value);
        if (notify) {
            this.listener.valueChanged(this.value);
        }
    }

    private static float clamp(final float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    interface ValueFormatter {
        String format(float value);
    }

    /**
     * valueChanged is called on every mouse-driven update, including the first one on press;
     * valueCommitted is called once on release after a drag.
     */
    interface ValueChangeListener {
        void valueChanged(float value);
        void valueCommitted(float value);
    }
}
