// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.gui;

import net.minecraft.util.IChatComponent;

public class ChatLine {
    private final int updateCounterCreated;
    private final IChatComponent lineString;
    private final int chatLineID;

    public ChatLine(int updateCounter, IChatComponent component, int chatLineId) {
        this.updateCounterCreated = updateCounter;
        this.lineString = component;
        this.chatLineID = chatLineId;
    }

    public IChatComponent func_151461_a() {
        return lineString;
    }

    public int func_74540_b() {
        return updateCounterCreated;
    }

    public int func_74539_c() {
        return chatLineID;
    }
}
