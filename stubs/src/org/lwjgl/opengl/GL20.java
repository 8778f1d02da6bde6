// Stand-in for the game (LWJGL 2): plain replacement so the mod can build and run here.
package org.lwjgl.opengl;

public final class GL20 {
    public static final int GL_CURRENT_PROGRAM = 35725;

    private GL20() {}

}
