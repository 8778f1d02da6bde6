package com.kb019.betterkoreanchat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kb019.betterkoreanchat.BetterKoreanChat;
import com.kb019.betterkoreanchat.config.BkcConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.main.Main;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

// The stand-in display is 854x480 at GUI scale 2: a 427x240 screen, vanilla chat at (0, 192).
public class ChatAppearanceTest {
    /**
     * One game serves every test. reset() brings config, screen and chat history back before each
     * one.
     */
    private static Main game;

    @BeforeClass
    public static void start() throws Exception {
        game = new Main(Files.createTempDirectory("bkc-chat").toFile(), BetterKoreanChat.class.getName());
        game.out = new PrintStream(new ByteArrayOutputStream());
        game.run("join localhost");
    }

    @Before
    public void reset() throws Exception {
        BkcConfig.resetToDefaults();
        BkcConfig.setChatCustomizationEnabled(true);
        game.run("close");
        // Clears the lines already received, so earlier messages can't appear in the frames
        // compared.
        game.mc.field_71456_v.func_146158_b().func_146231_a();
    }

    @Test
    public void customChatTakesTheEventAtThePositionSetAndOffLeavesItToTheGame() throws Exception {
        game.run("server hello");
        BkcConfig.setChatCustomizationEnabled(false);
        RenderGameOverlayEvent.Chat event = chatEvent();
        // False means the event is not cancelled and the game draws its own chat. True means the
        // mod took it over.
        assertFalse(MinecraftForge.EVENT_BUS.post(event));
        assertEquals(0, event.posX);
        assertEquals(192, event.posY);
        assertTrue(frame().contains("text \"hello\u00a7r\" at 2.0,204.0"));

        // Right and top: x = 427 - 320 - 6, top 2, origin 20 above the 180-high box's bottom.
        BkcConfig.setChatCustomizationEnabled(true);
        BkcConfig.setHorizontalPosition(1F);
        BkcConfig.setVerticalPosition(0F);
        event = chatEvent();
        assertTrue(MinecraftForge.EVENT_BUS.post(event));
        // 427 - 320 - 6 = 101. For y, 2 + 180 - 20 = 162.
        assertEquals(101, event.posX);
        assertEquals(162, event.posY);
        String frame = frame();
        // Text sits 2 right of and 12 below the origin, the same offset as the game's own 0,192 to
        // 2,204.
        assertTrue(frame, frame.contains("text \"hello\u00a7r\" at 103.0,174.0"));
        assertFalse(frame, frame.contains("at 2.0,204.0"));
    }

    @Test
    public void linesFollowScrollLineCountAndFade() throws Exception {
        // 45 high with 9-pixel lines: five lines; the wheel scrolls at most 8 - 5 lines up.
        BkcConfig.setChatHeight(45);
        for (int i = 1; i <= 8; i++) {
            game.run("server m" + i);
        }
        game.run("open chat");
        assertEquals(drawn("m8", "m7", "m6", "m5", "m4"), chatLines(frame()));
        // One notch asks for more than the 3 hidden lines, so the view stops at the oldest.
        game.run("wheel 1");
        assertEquals(drawn("m5", "m4", "m3", "m2", "m1"), chatLines(frame()));
        // Line spacing 3 makes each line 12 high: three fit.
        BkcConfig.setLineSpacing(3);
        assertEquals(drawn("m5", "m4", "m3"), chatLines(frame()));

        // Closed, a line fades out by 200 ticks of age; newer lines stay; open, all show again.
        game.run("close");
        BkcConfig.setLineSpacing(0);
        game.mc.field_71456_v.func_146158_b().func_146231_a();
        game.run("server old");
        // After 190 ticks "old" still shows. Ten ticks later it is 200 ticks old and gone, while
        // "new" is only 10.
        ticks(190);
        game.run("server new");
        assertEquals(drawn("new", "old"), chatLines(frame()));
        ticks(10);
        assertEquals(drawn("new"), chatLines(frame()));
        game.run("open chat");
        assertEquals(drawn("new", "old"), chatLines(frame()));
    }

    @Test
    public void borderAndTagHighlightDrawWhenOn() throws Exception {
        // Without the background, only the border or a highlight draws a rectangle.
        BkcConfig.setBackgroundOpacity(0F);
        game.run("server plain");
        assertFalse(drawsRectangle());
        BkcConfig.setBorderEnabled(true);
        assertTrue(drawsRectangle());
        BkcConfig.setBorderEnabled(false);
        BkcConfig.setTagHighlightEnabled(true);
        assertFalse(drawsRectangle());
        game.mc.field_71456_v.func_146158_b().func_146231_a();
        // Empty brackets are not a tag and get no highlight.
        game.run("server []empty");
        assertFalse(drawsRectangle());
        game.run("server [VIP] tagged");
        assertTrue(drawsRectangle());
        BkcConfig.setTagHighlightEnabled(false);
        assertFalse(drawsRectangle());
    }

    @Test
    public void aClickOnThePlayerNameInTheMovedScaledChatWithHeadsSuggestsAMessage() throws Exception {
        // Right and 150%: the head at 103, the text at 118; "<" is 5 wide and "Steve" 28, so the
        // name spans 125.5 to 167.5 (160 is past it without the head's shift) and "hello" starts at 182.5.
        BkcConfig.setHorizontalPosition(1F);
        BkcConfig.setFontScale(1.5F);
        BkcConfig.setPlayerHeadsEnabled(true);
        game.run("player Steve");
        game.run("server <Steve> hello");
        game.run("open chat");
        String frame = frame();
        assertTrue(frame, frame.contains("image 8x8 at 103.0,200.0\ntext \"<\u00a7rSteve\u00a7r> hello\u00a7r\" at 118.0,200.0"));
        // 190 lies past 182.5, on "hello", so nothing is suggested.
        game.run("click 190 205");
        assertTrue(printed("state").contains("  field:  (cursor 0)"));
        game.run("click 160 205");
        assertTrue(printed("state").contains("  field: /msg Steve  (cursor 11)"));
    }

    private static RenderGameOverlayEvent.Chat chatEvent() {
        ScaledResolution resolution = new ScaledResolution(game.mc);
        // The event starts at the game's own chat origin, 0,192.
        return new RenderGameOverlayEvent.Chat(new RenderGameOverlayEvent(1F, resolution), 0, 192);
    }

    private static String frame() throws Exception {
        return printed("frame");
    }

    private static String printed(String command) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        game.out = new PrintStream(printed, true, "UTF-8");
        game.run(command);
        return printed.toString("UTF-8");
    }

    // The chat lines drawn, newest first (the chat field's text and others left out).
    private static String chatLines(String frame) {
        // Drops every line that isn't one of these test messages, then cuts each line's reset code
        // and position, keeping only the order.
        return frame.replaceAll("(?m)^(?!text \"(m\\d|old|new)).*\\n", "").replaceAll("\u00a7r\" at .*", "\"");
    }

    private static String drawn(String... newestFirst) {
        StringBuilder lines = new StringBuilder();
        for (String line : newestFirst) {
            lines.append("text \"").append(line).append("\"\n");
        }
        return lines.toString();
    }

    private static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            game.mc.field_71456_v.updateTick();
        }
    }

    // Gui.drawRect sets the blend function 770, 771, 1, 0 (the chat's text drawing does not).
    private static boolean drawsRectangle() throws Exception {
        // Zeroing the blend function first means a 770 read back can only come from this frame.
        GL14.glBlendFuncSeparate(0, 0, 0, 0);
        frame();
        return GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB) == 770;
    }
}
