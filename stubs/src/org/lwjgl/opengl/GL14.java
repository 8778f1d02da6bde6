// Stand-in for the game (LWJGL 2): plain replacement so the mod can build and run here.
package org.lwjgl.opengl;

public final class GL14 {
    public static final int GL_BLEND_DST_RGB = 32968;
    public static final int GL_BLEND_SRC_RGB = 32969;
    public static final int GL_BLEND_DST_ALPHA = 32970;
    public static final int GL_BLEND_SRC_ALPHA = 32971;

    private GL14() {}

    public static void glBlendFuncSeparate(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
        GL11.state.blend[0] = srcRgb;
        GL11.state.blend[1] = dstRgb;
        GL11.state.blend[2] = srcAlpha;
        GL11.state.blend[3] = dstAlpha;
    }
}
