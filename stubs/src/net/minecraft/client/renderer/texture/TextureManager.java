// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TextureManager {
    private static final Logger LOGGER = LogManager.getLogger();
    /** Stands for every texture that failed to load: a 16x16 magenta and black checkerboard. */
    private static final DynamicTexture MISSING_TEXTURE = missingTexture();

    private final Map<ResourceLocation, ITextureObject> textures = new HashMap<ResourceLocation, ITextureObject>();
    private final Map<String, Integer> dynamicCounters = new HashMap<String, Integer>();

    public void func_110577_a(ResourceLocation location) {
        ITextureObject texture = textures.get(location);
        if (texture == null) {
            texture = new SimpleTexture(location);
            func_110579_a(location, texture);
            texture = textures.get(location);
        }
        GlStateManager.func_179144_i(texture.func_110552_b());
        // The bind is also logged through logDrawn in this stub, whereas the game's texture
        // manager only binds the texture.
        GlStateManager.logDrawn("texture " + location, 0, 0);
    }

    /** Registers the texture, or the missing texture when it can't be loaded; false then. */
    public boolean func_110579_a(ResourceLocation location, ITextureObject texture) {
        boolean loaded = true;
        try {
            // This stub passes null where the game passes its resource manager, and its
            // SimpleTexture reads the PNG from the classpath instead.
            texture.func_110551_a(null);
        } catch (IOException e) {
            LOGGER.warn("Failed to load texture: " + location, e);
            texture = MISSING_TEXTURE;
            loaded = false;
        }
        textures.put(location, texture);
        return loaded;
    }

    public ITextureObject func_110581_b(ResourceLocation location) {
        return textures.get(location);
    }

    public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
        Integer count = dynamicCounters.get(name);
        count = count == null ? 1 : count + 1;
        dynamicCounters.put(name, count);
        ResourceLocation location = new ResourceLocation("dynamic/" + name + "_" + count);
        func_110579_a(location, texture);
        return location;
    }

    public void func_147645_c(ResourceLocation location) {
        ITextureObject texture = textures.remove(location);
        if (texture instanceof AbstractTexture && texture != MISSING_TEXTURE) {
            ((AbstractTexture) texture).func_147631_c();
        }
    }

    private static DynamicTexture missingTexture() {
        DynamicTexture texture = new DynamicTexture(16, 16);
        int[] data = texture.getTextureData();
        for (int i = 0; i < data.length; i++) {
            boolean magenta = (i / 16 < 8) == (i % 16 < 8);
            data[i] = magenta ? 0xFFF800F8 : 0xFF000000;
        }
        return texture;
    }
}
