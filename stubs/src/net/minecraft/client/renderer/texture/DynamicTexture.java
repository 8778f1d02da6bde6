// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

import net.minecraft.client.resources.IResourceManager;

/** Holds the ARGB pixels it was made from, as the game keeps them for uploads. */
public class DynamicTexture extends AbstractTexture {
    private final int[] textureData;
    private final int width;
    private final int height;

    public DynamicTexture(BufferedImage image) {
        this(image.getWidth(), image.getHeight());
        // The pixels are kept but never uploaded, unlike the game.
        image.getRGB(0, 0, width, height, textureData, 0, width);
    }

    public DynamicTexture(int width, int height) {
        this.width = width;
        this.height = height;
        this.textureData = new int[width * height];
        func_110552_b();
    }

    public void func_110551_a(IResourceManager resourceManager) {
    }

    public int[] getTextureData() {
        return textureData;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
