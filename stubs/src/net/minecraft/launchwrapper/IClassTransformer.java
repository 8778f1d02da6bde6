// Stand-in for the game (launchwrapper, as Minecraft 1.8.9 starts with it): plain replacement so the mod can build and run here.
package net.minecraft.launchwrapper;

public interface IClassTransformer {
    byte[] transform(String name, String transformedName, byte[] basicClass);
}
