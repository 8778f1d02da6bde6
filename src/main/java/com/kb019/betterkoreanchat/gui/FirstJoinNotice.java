/*
 * Counts client ticks while both client fields checked below are non-null. After 40 such ticks it
 * sends createMessage's text once, then sets and saves the shown flag so the message never
 * repeats.
 */
package com.kb019.betterkoreanchat.gui;

import com.kb019.betterkoreanchat.config.BkcConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ChatComponentText;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * 월드 접속 후 채팅창에 설정 안내를 1회 표시합니다.
 */
public final class FirstJoinNotice {
    public static final FirstJoinNotice INSTANCE = new FirstJoinNotice();

    private static final int DISPLAY_DELAY_TICKS = 40;

    private int joinedWorldTicks;

    private FirstJoinNotice() {
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only END phases count, so there is one step per tick. Once the flag is saved, every
        // later tick returns here.
        if (event.phase != TickEvent.Phase.END || BkcConfig.isSettingsHintShown()) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null) {
            // Losing either field resets the count, so the 40-tick wait restarts on the next join.
            joinedWorldTicks = 0;
            return;
        }

        joinedWorldTicks++;
        if (joinedWorldTicks < DISPLAY_DELAY_TICKS) {
            return;
        }

        minecraft.field_71439_g.func_145747_a(createMessage());
        BkcConfig.setSettingsHintShown(true);
        BkcConfig.save();
    }

    static ChatComponentText createMessage() {
        return new ChatComponentText(
                "[BKC] 오른쪽 Alt 키로 한/영 전환할 수 있습니다. /설정으로 설정창을 열 수 있습니다."
        );
    }
}
