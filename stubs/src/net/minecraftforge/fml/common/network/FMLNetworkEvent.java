// Stand-in for the game (Minecraft Forge 1.8.9): plain replacement so the mod can build and run here.
package net.minecraftforge.fml.common.network;

import net.minecraft.network.INetHandler;
import net.minecraftforge.fml.common.eventhandler.Event;

public class FMLNetworkEvent<T extends INetHandler> extends Event {
    public static class ClientConnectedToServerEvent extends FMLNetworkEvent<INetHandler> {
    }

    public static class ClientDisconnectionFromServerEvent extends FMLNetworkEvent<INetHandler> {
    }
}
