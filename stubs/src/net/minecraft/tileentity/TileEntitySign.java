// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.tileentity;

import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;

/**
 * Not a TileEntity here, unlike the game's.
 */
public class TileEntitySign {
    // signText: the sign's four lines.
    public final IChatComponent[] field_145915_a = {
            new ChatComponentText(""), new ChatComponentText(""),
            new ChatComponentText(""), new ChatComponentText("")
    };
}
