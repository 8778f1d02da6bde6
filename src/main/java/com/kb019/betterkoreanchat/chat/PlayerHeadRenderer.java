package com.kb019.betterkoreanchat.chat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

/**
 * Draws a player's 8×8 face from a 64×64 skin, with the hat layer on top.
 */
final class PlayerHeadRenderer {
    private static final int SIZE = 8;
    private static final float SKIN_SIZE = 64.0F;

    private PlayerHeadRenderer() {
    }

    static void draw(ResourceLocation skin, int x, int y, float alpha) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(skin);
        // Tints the head with the given alpha; the call at the end puts full alpha back so later
        // drawing is not left faded.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);
        // The face is at u 8 v 8 of the skin, the hat layer at u 40 v 8.
        Gui.func_152125_a(x, y, 8.0F, 8.0F, SIZE, SIZE, SIZE, SIZE, SKIN_SIZE, SKIN_SIZE);
        // Drawn after the face so the hat layer covers it.
        Gui.func_152125_a(x, y, 40.0F, 8.0F, SIZE, SIZE, SIZE, SIZE, SKIN_SIZE, SKIN_SIZE);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
