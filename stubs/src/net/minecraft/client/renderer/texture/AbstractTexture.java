// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.renderer.texture;

import org.lwjgl.opengl.GL11;

public abstract class AbstractTexture implements ITextureObject {
    protected int field_110553_a = -1;
    /** Blur and mipmap filter flags, public here so a caller can read back what was set. */
    public boolean field_174940_b;
    public boolean field_174941_c;

    /**
     * Only records the flags; the game also sets the bound texture's GL filters.
     */
    public void func_174936_b(boolean blur, boolean mipmap) {
        field_174940_b = blur;
        field_174941_c = mipmap;
    }

    /** The GL name is created on first use, so every texture gets its own id. */
    public int func_110552_b() {
        if (field_110553_a == -1) {
            field_110553_a = GL11.glGenTextures();
        }
        return field_110553_a;
    }

    public void func_147631_c() {
        if (field_110553_a != -1) {
            GL11.glDeleteTextures(field_110553_a);
            field_110553_a = -1;
        }
    }
}
