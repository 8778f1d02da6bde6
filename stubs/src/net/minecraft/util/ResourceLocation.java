// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.util;

public class ResourceLocation {
    protected final String resourceDomain;
    protected final String resourcePath;

    public ResourceLocation(String location) {
        // The game keeps "minecraft" as the domain when the colon is at index 1 ("a:b"); this stub
        // takes "a".
        int colon = location.indexOf(':');
        String domain = colon > 0 ? location.substring(0, colon) : "minecraft";
        this.resourceDomain = domain.toLowerCase();
        this.resourcePath = colon >= 0 ? location.substring(colon + 1) : location;
    }

    public ResourceLocation(String domain, String path) {
        this.resourceDomain = domain == null || domain.isEmpty() ? "minecraft" : domain.toLowerCase();
        this.resourcePath = path;
    }

    public String func_110623_a() {
        return resourcePath;
    }

    public String func_110624_b() {
        return resourceDomain;
    }

    @Override
    public String toString() {
        return resourceDomain + ":" + resourcePath;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return 31 * resourceDomain.hashCode() + resourcePath.hashCode();
    }
}
