// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.network;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.ResourceLocation;

public class NetworkPlayerInfo {
    private final GameProfile gameProfile;
    private IChatComponent displayName;

    public NetworkPlayerInfo(GameProfile profile) {
        this.gameProfile = profile;
    }

    public GameProfile func_178845_a() {
        return gameProfile;
    }

    /**
     * Always null here, since nothing sets it; the game fills it from tab-list updates.
     */
    public IChatComponent func_178854_k() {
        return displayName;
    }

    public ResourceLocation func_178837_g() {
        return DefaultPlayerSkin.func_177334_a(gameProfile.getId());
    }
}
