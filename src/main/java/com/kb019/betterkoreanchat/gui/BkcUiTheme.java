/*
 * Holds the GUI color palette and draws flat and rounded rectangles with immediate-mode GL calls.
 * Colors are 0xAARRGGBB ints, and setColor splits them into float channels. drawRoundedBox,
 * drawFocusRing and drawHairline all build on drawRoundedRect or drawQuad. Those two read the GL
 * capabilities they touch before drawing and put them back afterward. The static pixelSize, set
 * through setPixelSize, is the border, hairline and focus-ring thickness for every later draw
 * until it is set again.
 */
package com.kb019.betterkoreanchat.gui;

import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.opengl.GL11;

final class BkcUiTheme {
    static final int SCREEN_OVERLAY = 0xA0050505;
    static final int SHADOW = 0xB8000000;
    static final int MODAL = 0xF20A0A0A;

    static final int HEADER = 0xE8111111;
    static final int PANEL = 0xF0111111;
    static final int PANEL_BORDER = 0xFF2A2A2A;
    static final int PANEL_HIGHLIGHT = 0x24FFFFFF;
    static final int DIVIDER = 0xFF2A2A2A;

    static final int ROW = 0xE6141414;
    static final int ROW_HOVER = 0xF0181818;
    static final int INPUT_SURFACE = 0xF21A1A1A;

    /**
     * VALUE and BUTTON alias INPUT_SURFACE, so changing INPUT_SURFACE recolors all three.
     */
    static final int VALUE = INPUT_SURFACE;
    static final int VALUE_SELECTED = 0xFFF5F5F5;

    static final int BUTTON = INPUT_SURFACE;
    static final int BUTTON_HOVER = 0xFF242424;
    static final int BUTTON_SELECTED = 0xFFF5F5F5;
    static final int BUTTON_SELECTED_HOVER = 0xFFFFFFFF;
    static final int BUTTON_BORDER = 0xFF343434;
    static final int BUTTON_BORDER_HOVER = 0xFF5A5A5A;
    static final int BUTTON_DISABLED = 0xE0101010;
    static final int BUTTON_DISABLED_BORDER = 0xFF242424;

    /**
     * PRIMARY, ACCENT and TRACK_FILL all follow BUTTON_SELECTED, so they change with it.
     */
    static final int PRIMARY = BUTTON_SELECTED;
    static final int PRIMARY_HOVER = BUTTON_SELECTED_HOVER;
    static final int PRIMARY_BORDER = 0xFFFFFFFF;

    static final int TEXT = 0xFFF5F5F5;
    static final int TEXT_ON_PRIMARY = 0xFF0A0A0A;
    static final int TEXT_MUTED = 0xFF8A8A8A;
    static final int TEXT_DISABLED = 0xFF5A5A5A;
    static final int ACCENT = BUTTON_SELECTED;

    static final int TRACK = 0xFF3A3A3A;
    static final int TRACK_FILL = BUTTON_SELECTED;
    static final int FOCUS_RING = 0xFFFFFFFF;
    static final int TOGGLE_OFF = 0xFF303030;

    private static float pixelSize = 1.0F;
    /**
     * Each corner arc gets CORNER_SEGMENTS + 1 points, so 13 vertices.
     */
    private static final int CORNER_SEGMENTS = 12;

    private BkcUiTheme() {
    }

    static void setPixelSize(float logicalPixels) {
        // Clamps to 0.1..1.0: 0.5 stays 0.5, 2.0 becomes 1.0, and zero or a negative value becomes
        // 0.1.
        pixelSize = Math.max(0.1F, Math.min(1.0F, logicalPixels));
    }

    static void drawRoundedBox(float left, float top, float right, float bottom, float radius,
                               int fillColor, int borderColor) {
        if (right <= left || bottom <= top) {
            return;
        }

        // The whole shape is first painted in the border color, then the fill is laid on top,
        // inset by one pixelSize, so only that rim of border color stays visible.
        drawRoundedRect(left, top, right, bottom, radius, borderColor);
        float border = pixelSize;
        // A box no wider or taller than two borders skips the fill and stays solid border color.
        // With radius 4 and pixelSize 0.5, the inner shape gets radius 3.5, which keeps the inner
        // curve parallel to the outer one.
        if (right - left > border * 2.0F && bottom - top > border * 2.0F) {
            drawRoundedRect(
                    left + border,
                    top + border,
                    right - border,
                    bottom - border,
                    Math.max(0.0F, radius - border),
                    fillColor
            );
        }
    }

    static void drawRoundedRect(float left, float top, float right, float bottom, float radius,
                                int color) {
        if (right <= left || bottom <= top) {
            return;
        }

        // The radius cannot exceed half the shorter side: a 20x8 box asked for radius 6 gets 4.
        float maximumRadius = Math.min((right - left) / 2.0F, (bottom - top) / 2.0F);
        float actualRadius = Math.max(0.0F, Math.min(radius, maximumRadius));
        // Below half a unit no curve would show, so a plain quad is drawn instead.
        if (actualRadius < 0.5F) {
            drawQuad(left, top, right, bottom, color);
            return;
        }

        // These three capabilities are read before the state calls below change them, so the
        // branches at the end can restore each one.
        boolean textureEnabled = GL11.glIsEnabled(GL11.GL_TEXTURE_2D);
        boolean blendEnabled = GL11.glIsEnabled(GL11.GL_BLEND);
        boolean cullEnabled = GL11.glIsEnabled(GL11.GL_CULL_FACE);

        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA,
                GL11.GL_ONE, GL11.GL_ZERO);
        setColor(color);

        // A fan from the center covers the shape because a rounded rectangle is convex. With y
        // growing downward, the arcs run clockwise: top-left from 180 to 270 degrees, then
        // top-right, bottom-right and bottom-left. Joining one arc's last point to the next arc's
        // first forms the straight edges.
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        GL11.glVertex2f((left + right) / 2.0F, (top + bottom) / 2.0F);
        addArc(left + actualRadius, top + actualRadius, actualRadius, 180.0F, 270.0F);
        addArc(right - actualRadius, top + actualRadius, actualRadius, 270.0F, 360.0F);
        addArc(right - actualRadius, bottom - actualRadius, actualRadius, 0.0F, 90.0F);
        addArc(left + actualRadius, bottom - actualRadius, actualRadius, 90.0F, 180.0F);
        // Repeats the first arc's start point so the last triangle closes the gap back to the
        // top-left corner. The fan has 54 vertices in total.
        GL11.glVertex2f(left, top + actualRadius);
        GL11.glEnd();

        // Resets the color through the same call setColor uses, with all four channels at 1.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        if (textureEnabled) {
            GlStateManager.func_179098_w();
        } else {
            GlStateManager.func_179090_x();
        }
        if (cullEnabled) {
            GlStateManager.func_179089_o();
        } else {
            GlStateManager.func_179129_p();
        }
        if (blendEnabled) {
            GlStateManager.func_179147_l();
        } else {
            GlStateManager.func_179084_k();
        }
    }

    static void drawFocusRing(int left, int top, int right, int bottom, float radius) {
        // Grows the box by two pixelSize on each side and grows the radius by the same amount, so
        // the corners stay concentric with the target's rounding.
        float expansion = pixelSize * 2.0F;
        drawRoundedBox(
                left - expansion,
                top - expansion,
                right + expansion,
                bottom + expansion,
                radius + expansion,
                0,
                FOCUS_RING
        );
    }

    static void drawHairline(float left, float top, float right, int color) {
        drawQuad(left, top, right, top + pixelSize, color);
    }

    private static void drawQuad(float left, float top, float right, float bottom, int color) {
        // Works like drawRoundedRect but leaves face culling alone, so it saves and restores only
        // the texture and blend state.
        boolean textureEnabled = GL11.glIsEnabled(GL11.GL_TEXTURE_2D);
        boolean blendEnabled = GL11.glIsEnabled(GL11.GL_BLEND);

        GlStateManager.func_179147_l();
        GlStateManager.func_179090_x();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA,
                GL11.GL_ONE, GL11.GL_ZERO);
        setColor(color);

        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(left, top);
        GL11.glVertex2f(right, top);
        GL11.glVertex2f(right, bottom);
        GL11.glVertex2f(left, bottom);
        GL11.glEnd();

        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        if (textureEnabled) {
            GlStateManager.func_179098_w();
        } else {
            GlStateManager.func_179090_x();
        }
        if (blendEnabled) {
            GlStateManager.func_179147_l();
        } else {
            GlStateManager.func_179084_k();
        }
    }

    private static void addArc(float centerX, float centerY, float radius, float startDegrees,
                               float endDegrees) {
        // The bound is inclusive, so both endpoints are emitted. For example, start 180 and end
        // 270 give 225 degrees at index 6.
        for (int index = 0; index <= CORNER_SEGMENTS; index++) {
            double angle = Math.toRadians(
                    startDegrees + (endDegrees - startDegrees) * index / CORNER_SEGMENTS
            );
            GL11.glVertex2f(
                    centerX + (float) Math.cos(angle) * radius,
                    centerY + (float) Math.sin(angle) * radius
            );
        }
    }

    private static void setColor(int color) {
        // For MODAL 0xF20A0A0A this gives alpha 242/255, about 0.95, and each color channel
        // 10/255, about 0.04.
        float alpha = ((color >>> 24) & 0xFF) / 255.0F;
        float red = ((color >>> 16) & 0xFF) / 255.0F;
        float green = ((color >>> 8) & 0xFF) / 255.0F;
        float blue = (color & 0xFF) / 255.0F;
        GlStateManager.func_179131_c(red, green, blue, alpha);
    }
}
