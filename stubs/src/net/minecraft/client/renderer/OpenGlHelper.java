// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL30;

public class OpenGlHelper {
    /** The stand-in has no framebuffer objects or shaders unless a caller turns these on. */
    public static boolean framebufferSupported;
    public static boolean field_148824_g;
    public static int field_153198_e = GL30.GL_FRAMEBUFFER;

    /**
     * The game also requires its framebuffer setting to be on.
     */
    public static boolean func_148822_b() {
        return framebufferSupported;
    }

    public static void func_153171_g(int target, int framebuffer) {
        GL30.glBindFramebuffer(target, framebuffer);
    }
}
