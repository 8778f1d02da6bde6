// Stand-in for the game (LWJGL 2): plain replacement so the mod can build and run here.
package org.lwjgl.opengl;

public final class GL30 {
    public static final int GL_FRAMEBUFFER = 36160;
    public static final int GL_FRAMEBUFFER_BINDING = 0x8CA6;

    private GL30() {}

    /** Read back through GL11.glGetInteger(GL_FRAMEBUFFER_BINDING). */
    public static void glBindFramebuffer(int target, int framebuffer) {
        GL11.framebuffer = framebuffer;
    }
}
