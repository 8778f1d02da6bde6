// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.vertex.VertexFormat;

/** Accepts vertices between begin and the Tessellator's draw; like the game, it refuses to nest. */
public class WorldRenderer {
    private boolean drawing;

    public void func_181668_a(int glMode, VertexFormat format) {
        if (drawing) {
            throw new IllegalStateException("Already building!");
        }
        drawing = true;
    }

    /**
     * Vertex data is discarded here, while the game buffers it for drawing.
     */
    public WorldRenderer func_181662_b(double x, double y, double z) {
        return this;
    }

    public WorldRenderer func_181673_a(double u, double v) {
        return this;
    }

    public WorldRenderer func_181669_b(int red, int green, int blue, int alpha) {
        return this;
    }

    public void func_181675_d() {
    }

    void finishDrawing() {
        if (!drawing) {
            throw new IllegalStateException("Not building!");
        }
        drawing = false;
    }
}
