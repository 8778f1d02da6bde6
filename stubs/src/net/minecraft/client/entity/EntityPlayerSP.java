// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

public class EntityPlayerSP extends AbstractClientPlayer {
    // Every chat line that reached the server, in order.
    public final List<String> sentToServer = new ArrayList<String>();
    private final Minecraft mc;
    private String clientBrand;

    public EntityPlayerSP(Minecraft mc, World world, GameProfile profile) {
        super(world, profile);
        this.mc = mc;
    }

    /**
     * Only records the message; the game sends a chat packet to the server.
     */
    public void func_71165_d(String message) {
        sentToServer.add(message);
    }

    @Override
    public void func_145747_a(IChatComponent component) {
        mc.field_71456_v.func_146158_b().func_146227_a(component);
    }

    @Override
    public boolean func_70003_b(int permissionLevel, String commandName) {
        return permissionLevel <= 0;
    }

    public String func_142021_k() {
        return clientBrand;
    }

    public void setClientBrand(String brand) {
        clientBrand = brand;
    }
}
