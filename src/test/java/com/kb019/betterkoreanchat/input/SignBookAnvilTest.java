package com.kb019.betterkoreanchat.input;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kb019.betterkoreanchat.BetterKoreanChat;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.client.main.Main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SignBookAnvilTest {
    private static final String KOREAN_BADGE = "texture bkc:textures/gui/korean_mode.png";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Main main;

    private String play(String... commands) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        main.out = new PrintStream(printed, true, "UTF-8");
        for (String command : commands) {
            main.run(command);
        }
        return printed.toString("UTF-8");
    }

    @Test
    public void koreanReachesSignBookAndAnvil() throws Exception {
        main = new Main(folder.getRoot(), BetterKoreanChat.class.getName());

        // The badge sits 16 above the edited line (line 0's top is 72.3, line 1's 9.77 lower) and
        // eases to a new line over real time.
        String sign = play("open sign", "key RMENU", "type gksrmf", "frame");
        // The badge is centred: half the screen width, rounded, minus 11.
        int badgeX = Math.round(main.mc.field_71462_r.field_146294_l / 2.0F) - 11;
        assertTrue(sign, sign.contains(KOREAN_BADGE + " at " + badgeX + ".0,56.0"));
        play("key DOWN");
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            sign = play("frame", "state");
        }
        assertTrue(sign, sign.contains(KOREAN_BADGE + " at " + badgeX + ".0,66.0"));
        assertTrue(sign, sign.contains("  sign: \ud55c\uae00\n  sign: \n"));

        String book = play("open book", "type gksrmf", "state");
        assertTrue(book, book.contains("  page: \ud55c\uae00\n"));

        // Opening draws a frame, as in the game, and drawing the field focuses it.
        String anvil = play("open anvil Iron Sword", "type gksrmf", "state");
        // Cursor 12 is the 10 characters of Iron Sword plus the two composed syllables.
        assertTrue(anvil, anvil.contains("  field: Iron Sword\ud55c\uae00 (cursor 12)"));
        assertTrue(anvil, anvil.contains("  renamed: Iron Sword\ud55c\uae00\n  config"));

        // With nothing to rename the field is disabled: even clicked into, it takes no Hangul.
        play("open anvil");
        // The anvil screen is 176 by 166 and centred. The name field sits 62 right and 24 down,
        // and the click lands 5 pixels inside it.
        int fieldX = (main.mc.field_71462_r.field_146294_l - 176) / 2 + 62;
        int fieldY = (main.mc.field_71462_r.field_146295_m - 166) / 2 + 24;
        String empty = play("frame", "click " + (fieldX + 5) + " " + (fieldY + 5),
                "type gksrmf", "frame", "state");
        assertFalse(empty, empty.contains(KOREAN_BADGE));
        assertTrue(empty, empty.contains("  field:  (cursor 0)"));
    }
}
