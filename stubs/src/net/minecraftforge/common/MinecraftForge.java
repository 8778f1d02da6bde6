// Stand-in for the game (Minecraft Forge 1.8.9): plain replacement so the mod can build and run here.
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {
    /** In 1.8.9 the FML and Forge buses are one, so tick and network events arrive here too. */
    public static final EventBus EVENT_BUS = new EventBus();
}
