// Stand-in for the game (LWJGL 2): plain replacement so the mod can build and run here.
package org.lwjgl.opengl;

public final class Display {
    private Display() {}

    /** The stand-in's window always has the focus. */
    public static boolean isActive() {
        return true;
    }
}
