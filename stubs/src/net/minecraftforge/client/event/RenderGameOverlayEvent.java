// Stand-in for the game (Minecraft Forge 1.8.9): plain replacement so the mod can build and run here.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event {
    public final float partialTicks;
    public final ScaledResolution resolution;

    public RenderGameOverlayEvent(float partialTicks, ScaledResolution resolution) {
        this.partialTicks = partialTicks;
        this.resolution = resolution;
    }

    /**
     * Forge's event also carries an ElementType; this one has none.
     */
    @Cancelable
    public static class Pre extends RenderGameOverlayEvent {
        public Pre(RenderGameOverlayEvent parent) {
            super(parent.partialTicks, parent.resolution);
        }
    }

    /** Where the chat is drawn: the game translates to (posX, posY) before drawing it. */
    public static class Chat extends Pre {
        public int posX;
        public int posY;

        public Chat(RenderGameOverlayEvent parent, int posX, int posY) {
            super(parent);
            this.posX = posX;
            this.posY = posY;
        }
    }
}
