/*
 * Drives one shared game through its text commands to check the settings screen, the /bkc commands
 * and the saving of the config. The game is started once, on a config that has the hint marked as
 * seen and a few settings changed. Buttons are found by parsing the drawn frame for their labels,
 * and clicks and drags are aimed using those coordinates. JUnit fixes no order for the tests, so
 * each one opens the screen itself and closes it before returning, and any input mode it changes
 * is switched back.
 */
package com.kb019.betterkoreanchat.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kb019.betterkoreanchat.config.BkcConfig;
import com.kb019.betterkoreanchat.input.ToggleKey;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BkcSettingsScreenTest {
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();
    /**
     * OUT is reused by every run call and cleared at its start, so each call returns only what its
     * own commands printed.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static File cfg;
    private static Main game;

    @BeforeClass
    public static void start() throws Exception {
        File dir = FOLDER.newFolder();
        cfg = new File(dir, "config/BetterKoreanChat.cfg");
        cfg.getParentFile().mkdirs();
        // A player who has seen the hint and changed a few settings.
        Files.write(cfg.toPath(), ("chat {\n I:width=200\n B:border=true\n}\nhypixel {\n B:autoGg=true\n}\n"
                + "general {\n I:configVersion=2\n I:noticeVersion=2\n}\n").getBytes(StandardCharsets.UTF_8));
        game = new Main(dir, "com.kb019.betterkoreanchat.BetterKoreanChat");
        // The output is redirected after construction, so nothing printed during start-up is
        // captured.
        game.out = new PrintStream(OUT, true, "UTF-8");
    }

    private static String run(String... commands) throws Exception {
        OUT.reset();
        for (String command : commands) {
            game.run(command);
        }
        return OUT.toString("UTF-8");
    }

    private static String cfg() throws Exception {
        return new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8);
    }

    private static boolean settingsOpen() {
        // field_71462_r holds the screen that is currently open, or null when none is.
        return game.mc.field_71462_r instanceof BkcSettingsScreen;
    }

    /** x, y, width and height of the button drawn with a label starting with the text. */
    private static int[] button(String label) throws Exception {
        // The label is quoted and may be followed by more text, such as a value. The groups are
        // width, height, x and y, and they are returned reordered as x, y, width, height with the
        // coordinates truncated. For example, a frame line 'button "가로 위치: 50%" 200x20 at
        // 113.5,60.0' gives {113, 60, 200, 20}.
        Matcher m = Pattern.compile("button \"" + Pattern.quote(label)
                + "[^\"]*\" (\\d+)x(\\d+) at ([\\d.]+),([\\d.]+)").matcher(run("frame"));
        // A missing button fails with the label as the message, instead of throwing from group().
        assertTrue(label, m.find());
        return new int[] {(int) Float.parseFloat(m.group(3)), (int) Float.parseFloat(m.group(4)),
                Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
    }

    private static void openSettings() throws Exception {
        // The command only opens the screen on the next tick, so the tick is part of opening it.
        run("open chat", "type /bkc", "key RETURN", "tick");
        assertTrue(settingsOpen());
    }

    @Test
    public void commandsOpenSettingsOnNextTick() throws Exception {
        run("open chat", "type /bkc", "key RETURN");
        // After RETURN the chat has closed and the settings screen is not open yet.
        assertNull(game.mc.field_71462_r);
        run("tick");
        assertTrue(settingsOpen());
        // /설정 typed in Korean mode (2-set t j f w j d), then back to English.
        run("close", "open chat", "key RMENU", "type /tjfwjd", "key RETURN");
        assertNull(game.mc.field_71462_r);
        run("tick");
        assertTrue(settingsOpen());
        // RMENU is pressed again to leave Korean mode, so tests that run later in the shared game
        // type Latin text.
        run("key RMENU", "close");
    }

    @Test
    public void toggleSwitchChangesConfigAndClosingSaves() throws Exception {
        openSettings();
        boolean before = BkcConfig.isCompositionPreviewEnabled();
        int[] row = button("조합 미리보기");
        int middle = row[1] + row[3] / 2;
        // A click 20 px in from the left lands on the label, not the switch, and changes nothing.
        run("click " + (row[0] + 20) + " " + middle);
        assertEquals(before, BkcConfig.isCompositionPreviewEnabled());
        // The switch (24 px wide at GUI scale 2) ends 7 px before the row's right edge.
        run("click " + (row[0] + row[2] - 19) + " " + middle);
        assertEquals(!before, BkcConfig.isCompositionPreviewEnabled());
        // Until the screen closes, the file still holds the old value, so the switch changes only
        // the setting in memory.
        assertTrue(cfg().contains("B:compositionPreview=" + before));
        run("key ESCAPE");
        assertFalse(settingsOpen());
        assertTrue(cfg().contains("B:compositionPreview=" + !before));
    }

    @Test
    public void sliderDragStaysWithinRange() throws Exception {
        openSettings();
        int[] tab = button("스타일");
        // The centre of the style tab is clicked so that its sliders are drawn.
        run("click " + (tab[0] + tab[2] / 2) + " " + (tab[1] + tab[3] / 2));
        int[] slider = button("가로 위치");
        float before = BkcConfig.getHorizontalPosition();
        // At GUI scale 2 the track runs 7 px inside the row's ends, 5 px above its bottom.
        int left = slider[0] + 7;
        int right = slider[0] + slider[2] - 7;
        int track = slider[1] + slider[3] - 5;
        // Off in the player's file and after a reset: the style sliders are disabled.
        run("drag " + left + " " + track + " " + right + " " + track);
        assertEquals(before, BkcConfig.getHorizontalPosition(), 0f);
        int[] chat = button("채팅 사용자 설정: 꺼짐");
        // The chat customization switch is hit at the same offset from the right edge as the
        // switch in the toggle test.
        run("click " + (chat[0] + chat[2] - 19) + " " + (chat[1] + chat[3] / 2));
        assertTrue(BkcConfig.isChatCustomizationEnabled());
        // A drag starting on the label row, away from the track, moves nothing.
        run("drag " + left + " " + (slider[1] + 8) + " " + right + " " + (slider[1] + 8));
        assertEquals(before, BkcConfig.getHorizontalPosition(), 0f);
        // Dragging to the integer midpoint of the track gives 0.5 within the 0.001 tolerance.
        run("drag " + left + " " + track + " " + (left + right) / 2 + " " + track);
        assertEquals(0.5f, BkcConfig.getHorizontalPosition(), 0.001f);
        // Dragging 100 px past the right end is clamped to 1, and the label then reads 100%.
        run("drag " + left + " " + track + " " + (right + 100) + " " + track);
        assertEquals(1f, BkcConfig.getHorizontalPosition(), 0f);
        assertTrue(run("frame").contains("button \"가로 위치: 100%\""));
        // Dragging from the right end to 100 px before the left end is clamped to 0.
        run("drag " + right + " " + track + " " + (left - 100) + " " + track);
        assertEquals(0f, BkcConfig.getHorizontalPosition(), 0f);
        run("close");
    }

    @Test
    public void resetRestoresDefaultsSavesAndKeepsHint() throws Exception {
        // The reset takes effect when the command is sent, so the values are checked before any
        // tick has happened.
        run("open chat", "type /bkc reset", "key RETURN");
        assertEquals(320, BkcConfig.getChatWidth());
        assertFalse(BkcConfig.isBorderEnabled());
        assertFalse(BkcConfig.isAutoGgEnabled());
        assertEquals(ToggleKey.RIGHT_ALT, BkcConfig.getToggleKey());
        // The hint stays marked as shown, and noticeVersion=2 is saved along with the defaults.
        assertTrue(BkcConfig.isSettingsHintShown());
        String saved = cfg();
        for (String line : new String[] {"I:width=320", "B:border=false", "B:autoGg=false",
                "B:compositionPreview=true", "I:noticeVersion=2"}) {
            assertTrue(line, saved.contains(line));
        }
        // As with plain /bkc, the reset command also opens the screen on the next tick.
        run("tick");
        assertTrue(settingsOpen());
        run("close");
    }
}
