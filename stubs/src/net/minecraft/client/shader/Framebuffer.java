// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.shader;

import net.minecraft.client.renderer.OpenGlHelper;

public class Framebuffer {
    private static int nextFramebufferObject = 1;
    /**
     * Ids come from a counter, not from GL.
     */
    private final int framebufferObject = nextFramebufferObject++;

    public Framebuffer(int width, int height, boolean useDepth) {
    }

    /** Binding is recorded, so GL11.glGetInteger(0x8CA6) reads this framebuffer's id back. */
    public void func_147610_a(boolean setViewport) {
        OpenGlHelper.func_153171_g(OpenGlHelper.field_153198_e, framebufferObject);
    }
}
