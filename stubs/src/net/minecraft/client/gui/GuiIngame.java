// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

// At run time the game uses Forge's GuiIngameForge; only its chat part is played here.
public class GuiIngame {
    private final Minecraft mc;
    private final GuiNewChat persistantChatGUI;
    private int updateCounter;

    public GuiIngame(Minecraft mc) {
        this.mc = mc;
        this.persistantChatGUI = new GuiNewChat(mc);
    }

    public GuiNewChat func_146158_b() {
        return persistantChatGUI;
    }

    public int func_73834_c() {
        return updateCounter;
    }

    public void updateTick() {
        updateCounter++;
    }

    public void renderGameOverlay(float partialTicks) {
        ScaledResolution resolution = new ScaledResolution(mc);
        RenderGameOverlayEvent parent = new RenderGameOverlayEvent(partialTicks, resolution);
        RenderGameOverlayEvent.Chat event =
                new RenderGameOverlayEvent.Chat(parent, 0, resolution.func_78328_b() - 48);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(event.posX, event.posY, 0.0F);
        persistantChatGUI.func_146230_a(updateCounter);
        // Unlike Forge, no Post event for the chat is sent after drawing.
        GlStateManager.func_179121_F();
    }
}
