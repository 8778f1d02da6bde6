/*
 * Counts the hint lines that the game prints as chat after joining a server. It checks that the
 * hint appears once, exactly 40 ticks into a stay in the world, and that saving noticeVersion=2
 * stops it after a restart on the same folder.
 */
package com.kb019.betterkoreanchat.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.main.Main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FirstJoinNoticeTest {
    /**
     * Hint lines are printed as chat lines beginning with this tag.
     */
    private static final String HINT = "chat: [BKC] ";

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** Runs the commands on the game and counts the hint lines it printed. */
    private static int hints(Main game, String... commands) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        game.out = new PrintStream(out, true, "UTF-8");
        for (String command : commands) {
            game.run(command);
        }
        String printed = out.toString("UTF-8");
        // The quote makes the brackets literal, and the limit of -1 keeps trailing empty pieces.
        // The count is therefore the number of pieces minus one: "x chat: [BKC] y" splits into 2
        // pieces, which is 1 hint.
        return printed.split(java.util.regex.Pattern.quote(HINT), -1).length - 1;
    }

    @Test
    public void hintShownOnceFortyTicksAfterJoining() throws Exception {
        File dir = folder.newFolder();
        Main game = new Main(dir, "com.kb019.betterkoreanchat.BetterKoreanChat");
        // Leaving before 40 ticks restarts the count: 20 + 39 ticks in the world show nothing.
        assertEquals(0, hints(game, "join mc.example.net", "tick 20", "leave", "tick",
                "join mc.example.net", "tick 39"));
        // The 40th tick since the second join shows the hint.
        assertEquals(1, hints(game, "tick"));
        // Later ticks do not show it again.
        assertEquals(0, hints(game, "tick 5"));
        String cfg = new String(Files.readAllBytes(
                new File(dir, "config/BetterKoreanChat.cfg").toPath()), StandardCharsets.UTF_8);
        assertTrue(cfg.contains("I:noticeVersion=2"));

        // A second game on the same folder reads the saved noticeVersion, so even 40 ticks after
        // joining show nothing.
        Main restarted = new Main(dir, "com.kb019.betterkoreanchat.BetterKoreanChat");
        assertEquals(0, hints(restarted, "join mc.example.net", "tick 40"));
    }
}
