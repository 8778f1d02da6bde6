// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.renderer;

import java.io.PrintStream;
import java.nio.FloatBuffer;
import java.util.Locale;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

/**
 * Passes every call straight to the stand-in GL, which keeps the state; GL11's getters read the
 * same state back.
 */
public class GlStateManager {
    /** Where {@link #logDrawn} prints; null prints nothing. */
    public static PrintStream drawnLog;

    private static final FloatBuffer MATRIX = BufferUtils.createFloatBuffer(16);

    /**
     * Prints "<description> at <x>,<y>" with the point mapped through the current modelview
     * matrix, so a drawing call shows where it lands on the screen.
     */
    public static void logDrawn(String description, float x, float y) {
        if (drawnLog == null) {
            return;
        }
        GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, MATRIX);
        float screenX = MATRIX.get(0) * x + MATRIX.get(4) * y + MATRIX.get(12);
        float screenY = MATRIX.get(1) * x + MATRIX.get(5) * y + MATRIX.get(13);
        drawnLog.println(description + " at " + String.format(Locale.ROOT, "%.1f", screenX)
                + "," + String.format(Locale.ROOT, "%.1f", screenY));
    }

    /** Frame start: projection and modelview back to identity, modelview current. */
    public static void resetMatrix() {
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
    }

    /**
     * Every call reaches GL, while the game skips calls that leave its cached state unchanged.
     */
    public static void func_179147_l() {
        GL11.glEnable(GL11.GL_BLEND);
    }

    public static void func_179084_k() {
        GL11.glDisable(GL11.GL_BLEND);
    }

    public static void func_179098_w() {
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    public static void func_179090_x() {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
    }

    public static void func_179089_o() {
        GL11.glEnable(GL11.GL_CULL_FACE);
    }

    public static void func_179129_p() {
        GL11.glDisable(GL11.GL_CULL_FACE);
    }

    public static void func_179141_d() {
        GL11.glEnable(GL11.GL_ALPHA_TEST);
    }

    public static void func_179118_c() {
        GL11.glDisable(GL11.GL_ALPHA_TEST);
    }

    public static void func_179126_j() {
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

    public static void func_179097_i() {
        GL11.glDisable(GL11.GL_DEPTH_TEST);
    }

    public static void func_179132_a(boolean flag) {
        GL11.glDepthMask(flag);
    }

    public static void func_179120_a(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
        GL14.glBlendFuncSeparate(srcRgb, dstRgb, srcAlpha, dstAlpha);
    }

    public static void func_179131_c(float red, float green, float blue, float alpha) {
        GL11.glColor4f(red, green, blue, alpha);
    }

    public static void func_179144_i(int texture) {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
    }

    public static void func_179094_E() {
        GL11.glPushMatrix();
    }

    public static void func_179121_F() {
        GL11.glPopMatrix();
    }

    public static void func_179109_b(float x, float y, float z) {
        GL11.glTranslatef(x, y, z);
    }

    public static void func_179152_a(float x, float y, float z) {
        GL11.glScalef(x, y, z);
    }

    public static void func_179128_n(int mode) {
        GL11.glMatrixMode(mode);
    }
}
