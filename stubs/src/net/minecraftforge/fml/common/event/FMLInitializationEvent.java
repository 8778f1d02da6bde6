// Stand-in for the game (Minecraft Forge 1.8.9): plain replacement so the mod can build and run here.
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}
