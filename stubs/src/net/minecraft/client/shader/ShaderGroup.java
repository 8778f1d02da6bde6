// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.shader;

import java.io.IOException;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.util.JsonException;
import net.minecraft.util.ResourceLocation;

/** No post-processing happens in the stand-in; the group only exists. */
public class ShaderGroup {
    /**
     * Never throws, though the game parses its JSON here.
     */
    public ShaderGroup(TextureManager textureManager, IResourceManager resourceManager,
            Framebuffer framebuffer, ResourceLocation location) throws JsonException, IOException {
    }

    public void func_148018_a(float partialTicks) {
    }

    public void func_148026_a(int width, int height) {
    }

    public void func_148021_a() {
    }
}
