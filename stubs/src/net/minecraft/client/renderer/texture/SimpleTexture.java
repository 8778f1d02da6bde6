// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.renderer.texture;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

/** A PNG read from the classpath at /assets/<domain>/<path>. */
public class SimpleTexture extends AbstractTexture {
    protected final ResourceLocation field_110568_b;

    public SimpleTexture(ResourceLocation location) {
        field_110568_b = location;
    }

    public void func_110551_a(IResourceManager resourceManager) throws IOException {
        String path = "/assets/" + field_110568_b.func_110624_b() + "/" + field_110568_b.func_110623_a();
        // The resource manager is ignored; the image is decoded but never uploaded.
        InputStream stream = SimpleTexture.class.getResourceAsStream(path);
        if (stream == null) {
            throw new FileNotFoundException(field_110568_b.toString());
        }
        try {
            if (ImageIO.read(stream) == null) {
                throw new IOException("Not an image: " + field_110568_b);
            }
            func_110552_b();
        } finally {
            stream.close();
        }
    }
}
