// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.network;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.util.IChatComponent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;

public class NetHandlerPlayClient {
    private final Minecraft mc;
    private final Map<UUID, NetworkPlayerInfo> playerInfoMap = new LinkedHashMap<UUID, NetworkPlayerInfo>();

    public NetHandlerPlayClient(Minecraft mc) {
        this.mc = mc;
    }

    public NetworkPlayerInfo func_175104_a(String name) {
        for (NetworkPlayerInfo info : playerInfoMap.values()) {
            if (info.func_178845_a().getName().equals(name)) {
                return info;
            }
        }
        return null;
    }

    public Collection<NetworkPlayerInfo> func_175106_d() {
        return playerInfoMap.values();
    }

    // A tab-list entry for an offline-mode player of that name.
    public NetworkPlayerInfo addPlayer(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        NetworkPlayerInfo info = new NetworkPlayerInfo(new GameProfile(id, name));
        playerInfoMap.put(id, info);
        return info;
    }

    // A chat packet: type 0 chat, 1 system, 2 action bar (not kept here).
    public void handleChat(IChatComponent message, byte type) {
        ClientChatReceivedEvent event = new ClientChatReceivedEvent(type, message);
        // Unlike Forge, a listener that sets the message to null is not skipped, and action-bar
        // messages are dropped instead of shown.
        if (MinecraftForge.EVENT_BUS.post(event) || type == 2) {
            return;
        }
        mc.field_71456_v.func_146158_b().func_146227_a(event.message);
    }
}
