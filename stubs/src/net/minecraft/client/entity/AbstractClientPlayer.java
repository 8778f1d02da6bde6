// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public abstract class AbstractClientPlayer extends EntityPlayer {
    protected AbstractClientPlayer(World world, GameProfile profile) {
        super(world, profile);
    }

    // No skin server here, so every player wears the default skin for their id.
    public ResourceLocation func_110306_p() {
        return DefaultPlayerSkin.func_177334_a(func_110124_au());
    }
}
