/*
 * Posts result lines and ticks to one shared game and checks which commands its player sent to the
 * server. Before each test, auto-GG is turned on with no delay. A result line received on Hypixel
 * schedules "/ac gg", and only an END client tick after the delay sends it. Each join starts an
 * empty sent list, as the empty checks made right after a join show.
 */
package com.kb019.betterkoreanchat.hypixel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kb019.betterkoreanchat.BetterKoreanChat;
import com.kb019.betterkoreanchat.config.BkcConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import net.minecraft.client.main.Main;
import net.minecraft.event.ClickEvent;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatStyle;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class AutoGGTest {
    private static Main game;

    @BeforeClass
    public static void start() throws Exception {
        game = new Main(Files.createTempDirectory("bkc-autogg").toFile(), BetterKoreanChat.class.getName());
        game.out = new PrintStream(new ByteArrayOutputStream());
    }

    @Before
    public void reset() {
        BkcConfig.setAutoGgEnabled(true);
        BkcConfig.setAutoGgDelayMs(0);
    }

    @Test
    public void resultOnHypixelSendsAcGgOnTheFirstEndTickAfterTheDelay() throws Exception {
        // With a 500 ms delay, a single tick is not enough to send, but ten more ticks are.
        BkcConfig.setAutoGgDelayMs(500);
        game.run("join mc.hypixel.net:25565");
        game.run("server VICTORY!");
        game.run("tick");
        assertSent();
        game.run("tick 10");
        assertSent("/ac gg");

        // Known by the server brand; START ticks do not send.
        BkcConfig.setAutoGgDelayMs(0);
        // A plain address is recognised as Hypixel by the brand given after it.
        game.run("join 203.0.113.5 Hypixel");
        game.run("server RED TEAM WINS!");
        // The tick events are posted directly, because the tick command does not let the phase be
        // chosen.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        assertSent();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertSent("/ac gg");
    }

    @Test
    public void playerChatAndOtherServersAreIgnored() throws Exception {
        // Any host other than Hypixel's is ignored, even for a result line.
        game.run("join play.example.net");
        game.run("server VICTORY!");
        game.run("tick");
        assertSent();

        game.run("join mc.hypixel.net");
        game.run("server <Steve> VICTORY");
        game.run("server Steve: GAME OVER");
        // A winner line is shaped like chat; a whisper click marks a player as its author.
        ChatComponentText whisper = new ChatComponentText("WINNER: Steve");
        whisper.func_150255_a(new ChatStyle().setChatClickEvent(
                new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/msg Steve ")));
        // The chat is handled through the network handler so the line can carry a click event,
        // which the server command cannot attach.
        game.mc.func_147114_u().handleChat(whisper, (byte) 0);
        game.run("tick");
        assertSent();
        // The same text without a whisper click counts as a result.
        game.run("server WINNER: Steve");
        game.run("tick");
        assertSent("/ac gg");
    }

    @Test
    public void startLineCooldownAndTurningOff() throws Exception {
        // A start line drops the pending send; the cooldown still holds back the next result.
        game.run("join mc.hypixel.net");
        game.run("server VICTORY!");
        game.run("server The game has started!");
        game.run("tick");
        game.run("server VICTORY!");
        game.run("tick");
        assertSent();

        game.run("join mc.hypixel.net");
        // schedule returns whether the send was accepted. A second call at the same time is
        // refused.
        assertTrue(AutoGG.INSTANCE.schedule(1_000L));
        assertFalse(AutoGG.INSTANCE.schedule(1_000L));
        game.run("server The game has started!");
        // A start line does not clear the hold. After an accept at 1000, calls are refused until
        // 16000, 15000 later.
        assertFalse(AutoGG.INSTANCE.schedule(15_999L));
        assertTrue(AutoGG.INSTANCE.schedule(16_000L));
        game.run("tick");
        assertSent("/ac gg");

        game.run("join mc.hypixel.net");
        game.run("server VICTORY!");
        // A send that was pending when auto-GG was turned off is dropped, and turning it back on
        // does not bring the send back.
        BkcConfig.setAutoGgEnabled(false);
        game.run("tick");
        BkcConfig.setAutoGgEnabled(true);
        game.run("tick");
        assertSent();
    }

    private static void assertSent(String... messages) {
        // field_71439_g is the player. The whole list, in order, must match.
        assertEquals(Arrays.asList(messages), game.mc.field_71439_g.sentToServer);
    }
}
