/*
 * Watches chat received on Hypixel, decides whether a message announces a match result, and sends
 * CHAT_COMMAND once per match after a configurable delay. onChatReceived normalizes the text,
 * resets on start lines, and drops non-results and player-written lines; it then calls schedule,
 * which stores a send time that onClientTick fires once that time passes. Three fields hold the
 * shared state: the pending send time, the time of the last accepted result, and a per-match
 * handled flag. World load/unload and start messages clear only the match state, while connect,
 * disconnect and disabling the feature also clear the cooldown. All matching runs on
 * colour-stripped, whitespace-collapsed, upper-cased lines.
 */
package com.kb019.betterkoreanchat.hypixel;

import com.kb019.betterkoreanchat.config.BkcConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.event.ClickEvent;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.StringUtils;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends {@code /ac gg} after a recognized Hypixel match result.
 */
public final class AutoGG {

    /**
     * Shared instance whose three mutable fields carry the whole scheduling state, so it holds at
     * most one pending send at a time.
     */
    public static final AutoGG INSTANCE = new AutoGG();

    static final String CHAT_COMMAND = "/ac gg";

    private static final Logger LOGGER = LogManager.getLogger("BetterKoreanChat");
    /**
     * schedule rejects a result within 15000 ms of the last accepted one, even after a game reset,
     * because resetGameState leaves lastResultAt alone. Example: accepted at 100000, start line
     * resets, new result at 110000 is rejected (10000 < 15000), one at 115000 is accepted.
     */
    private static final long RESULT_COOLDOWN_MS = 15_000L;

    /**
     * Zero or more bracketed tags of 1 to 32 non-']' characters, each optionally followed by
     * whitespace, then a 1 to 16 character name. The name class is upper case only because lines
     * are upper-cased before matching, e.g. "[MVP+] STEVE_1".
     */
    private static final String RESULT_PLAYER = "(?:\\[[^\\]]{1,32}\\]\\s*)*[A-Z0-9_]{1,16}";
    /**
     * Team-name alternation used only inside BED_WARS_WINNERS_LINE; the ASCII colour names are
     * upper case to match normalized lines.
     */
    private static final String BED_WARS_TEAM_NAME =
            "(?:RED|BLUE|GREEN|YELLOW|AQUA|WHITE|PINK|GR(?:A|E)Y|"
                    + "\\uBE68\\uAC15|\\uD30C\\uB791|\\uCD08\\uB85D|\\uB178\\uB791|"
                    + "\\uCCAD\\uB85D|\\uD558\\uC591|\\uD558\\uB298\\uC0C9|\\uBD84\\uD64D|"
                    + "\\uD68C\\uC0C9|\\uD558\\uC580\\uC0C9|\\uC544\\uCFE0\\uC544|"
                    + "\\u8D64|\\u9752|\\u7DD1|\\u9EC4|\\u6C34\\u8272|\\u30A2\\u30AF\\u30A2|\\u767D|"
                    + "\\u30D4\\u30F3\\u30AF|\\u7070\\u8272|"
                    + "\\u7EA2|\\u7D05|\\u84DD|\\u85CD|\\u7EFF|\\u7DA0|\\u9EC4|\\u9EC3|"
                    + "\\u6C34\\u84DD|\\u6C34\\u85CD|\\u7C89\\u7EA2|\\u7C89\\u7D05|\\u7070)";
    /**
     * The marker must be followed directly by "!", with no space, because normalizeLine already
     * removes whitespace before "!".
     */
    private static final String DUEL_WINNER_MARKER =
            "(?:WINNER|\\uC2B9\\uB9AC|\\uC2B9\\uC790|"
                    + "\\u52DD\\u5229|\\u52DD\\u8005|\\u80DC\\u5229|\\u80DC\\u8005|"
                    + "\\u7372\\u52DD|\\u7372\\u52DD\\u8005|\\u83B7\\u80DC|\\u83B7\\u80DC\\u8005)!";

    /**
     * Terminal phrases that are accepted only as an entire chat line.
     */
    private static final Set<String> EXACT_GAME_END_MESSAGES = new HashSet<>(Arrays.asList(
            "VICTORY", "WIN", "WINS", "DEFEAT", "GAME OVER", "YOU WIN", "YOU WON",
            "YOU LOST", "DRAW", "ROUND OVER", "GAME ENDED", "THE GAME HAS ENDED",
            "\uc2b9\ub9ac", "\ud328\ubc30", "\uac8c\uc784 \uc885\ub8cc", "\uac8c\uc784 \uc624\ubc84",
            "\uac8c\uc784\uc774 \uc885\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4", "\uac8c\uc784\uc774 \ub05d\ub0ac\uc2b5\ub2c8\ub2e4",
            "\uc774\uae40", "\uc774\uacbc\uc2b5\ub2c8\ub2e4", "\uc774\uacbc\ub2e4", "\uc2b9\ub9ac\ud588\uc2b5\ub2c8\ub2e4",
            "\uc2b9\ub9ac\ud558\uc600\uc2b5\ub2c8\ub2e4", "\uc2b9\ub9ac\ud568", "\uc84c\uc2b5\ub2c8\ub2e4",
            "\ud328\ubc30\ud588\uc2b5\ub2c8\ub2e4", "\ubb34\uc2b9\ubd80",
            "\ub2f9\uc2e0\uc774 \uc774\uacbc\uc2b5\ub2c8\ub2e4",
            "\ub2f9\uc2e0\uc774 \uc2b9\ub9ac\ud588\uc2b5\ub2c8\ub2e4",
            "\ub2f9\uc2e0\uc758 \uc2b9\ub9ac",
            "\ub2f9\uc2e0\uc774 \uc84c\uc2b5\ub2c8\ub2e4",
            "\uc6b0\uc2b9", "\u52DD\u5229", "\u6557\u5317",
            "\u30B2\u30FC\u30E0\u30AA\u30FC\u30D0\u30FC", "\u30B2\u30FC\u30E0\u7D42\u4E86",
            "\u30B2\u30FC\u30E0\u304C\u7D42\u4E86\u3057\u307E\u3057\u305F", "\u8A66\u5408\u7D42\u4E86",
            "\u52DD\u3061", "\u8CA0\u3051", "\u3042\u306A\u305F\u306E\u52DD\u3061\u3067\u3059",
            "\u3042\u306A\u305F\u306E\u52DD\u5229\u3067\u3059", "\u3042\u306A\u305F\u306E\u8CA0\u3051\u3067\u3059",
            "\u5F15\u304D\u5206\u3051", "\u80DC\u5229", "\u5931\u8D25", "\u6E38\u620F\u7ED3\u675F",
            "\u6E38\u620F\u5DF2\u7ED3\u675F", "\u6BD4\u8D5B\u7ED3\u675F", "\u4F60\u8D62\u4E86",
            "\u4F60\u8F93\u4E86", "\u4F60\u83B7\u80DC\u4E86", "\u5E73\u5C40", "\u83B7\u80DC",
            "\u80DC\u51FA", "\u5931\u6557", "\u904A\u6232\u7D50\u675F", "\u904A\u6232\u5DF2\u7D50\u675F",
            "\u6BD4\u8CFD\u7D50\u675F", "\u4F60\u8D0F\u4E86", "\u4F60\u8F38\u4E86", "\u4F60\u7372\u52DD\u4E86",
            "\u7372\u52DD", "\u52DD\u51FA", "VICTOIRE", "DÉFAITE", "FIN DE LA PARTIE",
            "PARTIE TERMINÉE", "MATCH NUL", "SIEG", "NIEDERLAGE", "SPIEL VORBEI",
            "SPIEL BEENDET", "UNENTSCHIEDEN", "VICTORIA", "DERROTA", "FIN DEL JUEGO",
            "JUEGO TERMINADO", "EMPATE", "HAS GANADO", "HAS PERDIDO", "VITÓRIA",
            "FIM DE JOGO", "JOGO TERMINADO", "VOCÊ VENCEU", "VOCÊ PERDEU",
            "VITTORIA", "SCONFITTA", "FINE PARTITA", "PARTITA TERMINATA", "PAREGGIO",
            "OVERWINNING", "NEDERLAAG", "SPEL VOORBIJ", "SPEL AFGELOPEN", "GELIJKSPEL",
            "ZWYCIĘSTWO", "PORAŻKA", "KONIEC GRY", "REMIS", "ZAFER", "YENİLGİ",
            "OYUN BİTTİ", "BERABERE", "ПОБЕДА", "ПОРАЖЕНИЕ", "ИГРА ОКОНЧЕНА",
            "КОНЕЦ ИГРЫ", "НИЧЬЯ", "ВЫ ПОБЕДИЛИ", "ВЫ ПРОИГРАЛИ"));

    /**
     * Exact lines that mark the start of a new match.
     */
    private static final Set<String> GAME_START_MESSAGES = new HashSet<>(Arrays.asList(
            "THE GAME HAS STARTED", "CAGES OPENED! FIGHT", "PREPARE TO FIGHT",
            "PROTECT YOUR BED AND DESTROY THE ENEMY BEDS", "THE WALLS HAVE FALLEN",
            "\uAC8C\uC784\uC774 \uC2DC\uC791\uB418\uC5C8\uC2B5\uB2C8\uB2E4",
            "\uC804\uD22C\uB97C \uC900\uBE44\uD558\uC138\uC694",
            "\u30b2\u30fc\u30e0\u304c\u59cb\u307e\u308a\u307e\u3057\u305f",
            "\u6226\u95d8\u306e\u6e96\u5099\u3092",
            "\u6e38\u620f\u5f00\u59cb\u4e86",
            "\u51c6\u5907\u6218\u6597",
            "\u904a\u6232\u958b\u59cb\u4e86",
            "\u6e96\u5099\u6230\u9b25"));

    /** Faction or team-color win titles. */
    private static final Pattern FACTION_WIN = Pattern.compile(
            "^(?:INNOCENTS?|MURDERERS?|DETECTIVES?|SURVIVORS?|VAMPIRES?|HUMANS?|ZOMBIES?|"
                    + "ANIMALS?|MONSTERS?|RED TEAM|BLUE TEAM|GREEN TEAM|YELLOW TEAM|AQUA TEAM|"
                    + "WHITE TEAM|PINK TEAM|GRAY TEAM) WINS?!$");
    /**
     * Needs a "-" or ":" separator and some text, e.g. "WINNER: STEVE". That line also matches
     * PREFIXED_PLAYER_CHAT (a name, then a colon), so isNamedWinnerMessage exempts it from the
     * player-chat checks.
     */
    private static final Pattern NAMED_WINNER = Pattern.compile("^(?:THE )?WINNERS?\\s*[-:]\\s*.+$");
    /**
     * Broad team form: "TEAM X WINS!" or "X TEAM WIN!", where X is any text.
     */
    private static final Pattern TEAM_WIN = Pattern.compile("^(?:TEAM .+|.+ TEAM) WINS?!$");

    /**
     * A single player, with optional rank tags, winning as a whole line.
     */
    private static final Pattern PLAYER_WIN = Pattern.compile("^" + RESULT_PLAYER + " WINS?!$");
    /**
     * Two players with the marker either between them or after both. "STEVE WINNER! ALEX" takes
     * the first branch and "STEVE ALEX WINNER!" the second.
     */
    private static final Pattern DUEL_WINNER_LINE = Pattern.compile(
            "^" + RESULT_PLAYER + "\\s+(?:" + DUEL_WINNER_MARKER + "\\s+" + RESULT_PLAYER
                    + "|" + RESULT_PLAYER + "\\s+" + DUEL_WINNER_MARKER + ")$");
    /**
     * A team name, an optional team word, then " - " with whitespace required on both sides, then
     * 1 to 40 comma-separated players (one plus up to 39 more). Example: "RED TEAM - [VIP] A, B".
     * It is also exempted from the player-chat rejection via isNamedWinnerMessage.
     */
    private static final Pattern BED_WARS_WINNERS_LINE = Pattern.compile(
            "^" + BED_WARS_TEAM_NAME
                    + "(?:\\s+TEAM|\\s*(?:\\uD300|\\u30C1\\u30FC\\u30E0|\\u961F|\\u968A))?\\s+-\\s+"
                    + RESULT_PLAYER + "(?:\\s*,\\s*" + RESULT_PLAYER + "){0,39}$");
    /**
     * A summary header alone on a line with an optional trailing "!" or ":". Like the next two
     * patterns, it is only consulted through isResultSummaryMessage when the fallback setting is
     * on.
     */
    private static final Pattern RESULT_SUMMARY_HEADER = Pattern.compile(
            "^(?:REWARD SUMMARY|\\uBCF4\\uC0C1 \\uC694\\uC57D|\\u5831\\u916C\\u6982\\u8981|"
                    + "\\u5831\\u916C\\u306E\\u6982\\u8981|\\u5956\\u52B1\\u6C47\\u603B|\\u734E\\u52F5\\u7E3D\\u7D50)[!:]?$");
    /**
     * Example: "1ST KILLER - STEVE - 12", where the trailing number is the count after the second
     * dash.
     */
    private static final Pattern TOP_KILLER_RESULT = Pattern.compile(
            "^(?:1ST KILLER|\\uCC98\\uCE58 \\uD69F\\uC218 1\\uC704)\\s*-\\s*" + RESULT_PLAYER
                    + "\\s*-\\s*\\d+$");
    /**
     * A whole or decimal number followed by an optional single Unicode symbol character, with
     * optional whitespace between them.
     */
    private static final String DAMAGE_RESULT_VALUE = "\\d+(?:\\.\\d+)?\\s*(?:\\p{S})?";
    /**
     * Value, dash, label, dash, value, e.g. "45.5 - DAMAGE DEALT - 12".
     */
    private static final Pattern DAMAGE_DEALT_RESULT = Pattern.compile(
            "^" + DAMAGE_RESULT_VALUE + "\\s*-\\s*(?:DAMAGE DEALT|\\uAC00\\uD55C \\uD53C\\uD574\\uB7C9|"
                    + "\\u4E0E\\u3048\\u305F\\u30C0\\u30E1\\u30FC\\u30B8|\\u9020\\u6210\\u4F24\\u5BB3|"
                    + "\\u9020\\u6210\\u50B7\\u5BB3)\\s*-\\s*"
                    + DAMAGE_RESULT_VALUE + "$");
    /**
     * Matches only the full line as it reads after upper-casing; the "?" is escaped so it stays
     * literal.
     */
    private static final Pattern PLAY_AGAIN_RESULT = Pattern.compile(
            "^(?:YOU WON|YOU LOST)! WANT TO PLAY AGAIN\\? CLICK HERE!$");
    /**
     * An optional leading word, one of two words followed by "!", whitespace, any text, and a
     * fixed closing phrase ending in "!".
     */
    private static final Pattern LOCALIZED_PLAY_AGAIN_RESULT = Pattern.compile(
            "^(?:\\uAC8C\\uC784\\s*)?(?:\\uC2B9\\uB9AC|\\uD328\\uBC30)!\\s+.*\\uD074\\uB9AD\\uD558\\uC138\\uC694!$");

    /**
     * Any leading text followed by "WON THE GAME!", with optional "HAS" or "HAVE", e.g. "RED TEAM
     * HAS WON THE GAME!".
     */
    private static final Pattern WON_GAME = Pattern.compile(
            "^.+ (?:HAS |HAVE )?WON THE GAME!$");
    /**
     * Example: "1ST PLACE - STEVE" or "1ST PLACE: STEVE".
     */
    private static final Pattern FIRST_PLACE = Pattern.compile("^1ST PLACE\\s*[-:]\\s*.+$");
    private static final Pattern COMBINED_GAME_OVER = Pattern.compile(
            "^GAME OVER! (?:YOU WON|YOU LOST)!$");
    /**
     * Same shape as NAMED_WINNER with escaped winner words before the separator. It is also part
     * of the player-chat exemption.
     */
    private static final Pattern LOCALIZED_NAMED_WINNER = Pattern.compile(
            "^(?:\uc2b9\uc790|\uc6b0\uc2b9\uc790|\uc2b9\ub9ac\uc790|\u52dd\u8005|\u512a\u52dd\u8005|\u83b7\u80dc\u8005|\u80dc\u8005|\u7372\u52dd\u8005)\\s*[-:]\\s*.+$");
    /**
     * Four alternatives, each requiring some leading text before a fixed ending, with an optional
     * final "!" or ".".
     */
    private static final Pattern LOCALIZED_WIN_SENTENCE = Pattern.compile(
            "^(?:.+(?:\ub2d8)?(?:\uc774|\uac00)\\s*(?:\uc2b9\ub9ac\ud588\uc2b5\ub2c8\ub2e4|\uc774\uacbc\uc2b5\ub2c8\ub2e4)"
                    + "|.+\\s\ud300(?:\uc774)?\\s*(?:\uc2b9\ub9ac|\uc6b0\uc2b9)"
                    + "|.+(?:\u306e\u52dd\u5229|\u304c\u52dd\u5229\u3057\u307e\u3057\u305f|\u304c\u52dd\u3061\u307e\u3057\u305f)"
                    + "|.+(?:\u961f|\u968a)(?:\u83b7\u80dc|\u7372\u52dd|\u80dc\u5229|\u52dd\u5229|\u80dc\u51fa|\u52dd\u51fa)(?:\u4e86)?)[!.]?$");
    /**
     * Same shape as FIRST_PLACE with escaped place labels.
     */
    private static final Pattern LOCALIZED_FIRST_PLACE = Pattern.compile(
            "^(?:1\uc704|\uc81c1\uc704|1\u4f4d|\u7b2c1\u4f4d|\u7b2c\u4e00\u540d)\\s*[-:]\\s*.+$");
    /** Countdown lines shown before a match starts. */
    private static final Pattern GAME_START_COUNTDOWN = Pattern.compile(
            "^(?:THE GAME STARTS IN \\d+ SECONDS?|"
                    + "\uac8c\uc784\uc774 \\d+\ucd08 \ud6c4 \uc2dc\uc791\ub429\ub2c8\ub2e4|"
                    + "\u30b2\u30fc\u30e0\u306f\\d+\u79d2\u5f8c\u306b\u958b\u59cb\u3057\u307e\u3059|"
                    + "\u6e38\u620f\u5c06\u5728\\d+\u79d2\u540e\u5f00\u59cb|"
                    + "\u904a\u6232\u5c07\u5728\\d+\u79d2\u5f8c\u958b\u59cb)[!.]?$");

    /**
     * "<name> text" chat. Because "." does not cross line breaks and "$" is not multiline here,
     * only single-line messages can match.
     */
    private static final Pattern ANGLE_PLAYER_CHAT = Pattern.compile(
            "^<[A-Z0-9_]{1,16}>\\s+.+$", Pattern.CASE_INSENSITIVE);
    /**
     * An optional channel prefix such as "PARTY >", rank tags, a name and a colon, e.g. "GUILD >
     * [MVP+] STEVE: GG".
     */
    private static final Pattern PREFIXED_PLAYER_CHAT = Pattern.compile(
            "^(?:(?:GUILD|PARTY|OFFICER|CO-OP|SHOUT|SPECTATOR)\\s*>\\s*)?"
                    + "(?:\\[[^\\]]{1,32}\\]\\s*)*"
                    + "[A-Z0-9_]{1,16}\\s*:\\s*.+$",
            Pattern.CASE_INSENSITIVE);

    /**
     * -1 means nothing is pending; otherwise the epoch millisecond from which onClientTick sends.
     */
    private long pendingSendAt = -1L;
    /**
     * -1 means no cooldown applies; otherwise the time of the last result schedule accepted.
     */
    private long lastResultAt = -1L;
    /**
     * Set on the first accepted result and cleared only by resetGameState. It blocks a second send
     * in the same match even after the cooldown expires.
     */
    private boolean handledCurrentGame;

    /**
     * Package-private, so code in the same package can create instances besides INSTANCE.
     */
    AutoGG() {
    }

    /**
     * Runs at HIGHEST priority and never cancels the event; it only reads the message.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onChatReceived(ClientChatReceivedEvent event) {
        // Disabled feature or null event leaves all state untouched.
        if (!BkcConfig.isAutoGgEnabled() || event == null) {
            return;
        }
        // Skip action-bar messages.
        if (event.type == 2 || event.message == null
                || !isOnHypixel(Minecraft.func_71410_x())) {
            return;
        }

        // An empty result means the message had only blank lines once normalized.
        String message = normalize(event.message.func_150254_d());
        if (message.isEmpty()) {
            return;
        }
        // The start check comes first, so a message holding both start and end lines resets state
        // instead of scheduling.
        if (isGameStartMessage(message)) {
            resetGameState();
            return;
        }
        boolean summaryResult = false;
        boolean result = isGameEndMessage(message);
        // The summary check runs only when direct detection failed and the fallback setting is on;
        // summaryResult only changes the log wording.
        if (!result && BkcConfig.isAutoGgResultFallbackEnabled()) {
            summaryResult = isResultSummaryMessage(message);
            result = summaryResult;
        }
        // Results are ignored when a player wrote them, detected through whisper click commands
        // or the chat text itself.
        if (!result || isPlayerAuthored(event.message, message)) {
            return;
        }

        // Wall-clock time; schedule uses it for both the cooldown and the send time.
        long now = System.currentTimeMillis();
        // false means already handled, already pending, or in cooldown, so only accepted results
        // are logged.
        if (schedule(now)) {
            LOGGER.info("AutoGG detected a Hypixel {} result; sending in {} ms",
                    summaryResult ? "summary" : "direct",
                    BkcConfig.getAutoGgDelayMs());
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Acts once per tick at END and exits cheaply when nothing is pending.
        if (event.phase != TickEvent.Phase.END || pendingSendAt < 0L) {
            return;
        }
        // Disabling the feature during the delay drops the pending send.
        if (!BkcConfig.isAutoGgEnabled()) {
            pendingSendAt = -1L;
            return;
        }
        long now = System.currentTimeMillis();
        // Example: delay 2000, accepted at 100000, gives pendingSendAt 102000; ticks before that
        // return here.
        if (now < pendingSendAt) {
            return;
        }

        // Cleared before sending, so each scheduled send is tried at most once. If the player is
        // null or the server no longer qualifies, nothing is sent, and handledCurrentGame stays
        // true until a reset.
        pendingSendAt = -1L;
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71439_g != null && isOnHypixel(minecraft)) {
            minecraft.field_71439_g.func_71165_d(CHAT_COMMAND);
            LOGGER.info("AutoGG sent {}", CHAT_COMMAND);
        }
    }

    /**
     * A new connection clears the cooldown as well as the match state.
     */
    @SubscribeEvent
    public void onConnected(FMLNetworkEvent.ClientConnectedToServerEvent event) {
        resetSession();
    }

    /**
     * Disconnecting clears the same state as connecting, so a pending send never carries into
     * another server.
     */
    @SubscribeEvent
    public void onDisconnected(FMLNetworkEvent.ClientDisconnectionFromServerEvent event) {
        resetSession();
    }

    @SubscribeEvent
    public void onWorldLoad(WorldEvent.Load event) {
        // Only worlds whose field_72995_K flag is set reset the match state; the cooldown
        // survives.
        if (event.world != null && event.world.field_72995_K) {
            resetGameState();
        }
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event) {
        if (event.world != null && event.world.field_72995_K) {
            resetGameState();
        }
    }

    /**
     * Enabling leaves state as it is; disabling clears everything, including the cooldown.
     */
    public void onSettingChanged() {
        if (!BkcConfig.isAutoGgEnabled()) {
            resetSession();
        }
    }

    /**
     * Checks run in order: handled match, pending send, cooldown. On acceptance all three fields
     * are set together. Example: now 50000, delay 3000, no prior result gives pendingSendAt 53000
     * and returns true.
     */
    boolean schedule(long now) {
        if (handledCurrentGame || pendingSendAt >= 0L
                || (lastResultAt >= 0L && now - lastResultAt < RESULT_COOLDOWN_MS)) {
            return false;
        }
        handledCurrentGame = true;
        lastResultAt = now;
        pendingSendAt = now + BkcConfig.getAutoGgDelayMs();
        return true;
    }

    /**
     * Leaves lastResultAt alone, so the cooldown spans matches within one session.
     */
    void resetGameState() {
        pendingSendAt = -1L;
        handledCurrentGame = false;
    }

    private void resetSession() {
        resetGameState();
        lastResultAt = -1L;
    }

    /**
     * Normalizes again so it also accepts raw text. Player-chat text is rejected unless it is a
     * named-winner line; then a match on any single line is enough. The exact set is checked
     * against terminalPhraseKey, so "VICTORY!!" becomes "VICTORY" and matches.
     */
    static boolean isGameEndMessage(String rawMessage) {
        String message = normalize(rawMessage);
        if (looksLikePlayerChat(message) && !isNamedWinnerMessage(message)) {
            return false;
        }
        for (String line : message.split("\\n")) {
            line = normalizeLine(line);
            if (EXACT_GAME_END_MESSAGES.contains(terminalPhraseKey(line))
                    || FACTION_WIN.matcher(line).matches()
                    || NAMED_WINNER.matcher(line).matches()
                    || LOCALIZED_NAMED_WINNER.matcher(line).matches()
                    || TEAM_WIN.matcher(line).matches()
                    || PLAYER_WIN.matcher(line).matches()
                    || DUEL_WINNER_LINE.matcher(line).matches()
                    || BED_WARS_WINNERS_LINE.matcher(line).matches()
                    || WON_GAME.matcher(line).matches()
                    || FIRST_PLACE.matcher(line).matches()
                    || LOCALIZED_FIRST_PLACE.matcher(line).matches()
                    || LOCALIZED_WIN_SENTENCE.matcher(line).matches()
                    || COMBINED_GAME_OVER.matcher(line).matches()
                    || PLAY_AGAIN_RESULT.matcher(line).matches()
                    || LOCALIZED_PLAY_AGAIN_RESULT.matcher(line).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A line counts if its punctuation-stripped key is in GAME_START_MESSAGES or it matches a
     * countdown, e.g. "THE GAME STARTS IN 5 SECONDS".
     */
    static boolean isGameStartMessage(String rawMessage) {
        for (String line : normalize(rawMessage).split("\\n")) {
            line = normalizeLine(line);
            if (GAME_START_MESSAGES.contains(terminalPhraseKey(line))
                    || GAME_START_COUNTDOWN.matcher(line).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recognizes generic Hypixel result summary lines. Messages that look like
     * player chat are never accepted.
     */
    static boolean isResultSummaryMessage(String rawMessage) {
        String message = normalize(rawMessage);
        // Unlike isGameEndMessage, there is no named-winner exemption here.
        if (looksLikePlayerChat(message)) {
            return false;
        }
        for (String line : message.split("\\n")) {
            line = normalizeLine(line);
            if (RESULT_SUMMARY_HEADER.matcher(line).matches()
                    || TOP_KILLER_RESULT.matcher(line).matches()
                    || DAMAGE_DEALT_RESULT.matcher(line).matches()) {
                return true;
            }
        }
        return false;
    }

    static boolean looksLikePlayerChat(String rawMessage) {
        String message = normalize(rawMessage);
        return ANGLE_PLAYER_CHAT.matcher(message).matches()
                || PREFIXED_PLAYER_CHAT.matcher(message).matches();
    }

    /**
     * Returns true only for "hypixel.net" or a name ending in ".hypixel.net", so "nothypixel.net"
     * fails. After trimming and lower-casing, a bracketed form such as "[::1]:25565" keeps the
     * text inside the brackets. Otherwise a port is removed only when there is exactly one colon:
     * "mc.hypixel.net:25565" becomes "mc.hypixel.net", while bare IPv6 text is kept whole.
     */
    static boolean isHypixelHost(String rawAddress) {
        if (rawAddress == null) {
            return false;
        }
        String host = rawAddress.trim().toLowerCase(Locale.ENGLISH);
        if (host.startsWith("[")) {
            int bracket = host.indexOf(']');
            host = bracket > 0 ? host.substring(1, bracket) : host;
        } else {
            int firstColon = host.indexOf(':');
            int lastColon = host.lastIndexOf(':');
            if (firstColon > 0 && firstColon == lastColon) {
                host = host.substring(0, firstColon);
            }
        }
        return "hypixel.net".equals(host) || host.endsWith(".hypixel.net");
    }

    /**
     * Null gives "". Carriage returns become line breaks, and empty lines (such as those left by
     * CRLF) are dropped. Each remaining line is normalized and joined with a single newline, e.g.
     * "  Victory!\r\n\r\n" becomes "VICTORY!".
     */
    static String normalize(String text) {
        if (text == null) {
            return "";
        }
        String stripped = StringUtils.func_76338_a(text)
                .replace('\r', '\n');
        StringBuilder normalized = new StringBuilder();
        for (String line : stripped.split("\\n")) {
            line = normalizeLine(line);
            if (!line.isEmpty()) {
                if (normalized.length() > 0) {
                    normalized.append('\n');
                }
                normalized.append(line);
            }
        }
        return normalized.toString();
    }

    private static String normalizeLine(String line) {
        if (line == null) {
            return "";
        }
        // Maps full-width space and punctuation, dashes, and inverted marks to ASCII, collapses
        // whitespace, and removes whitespace before "!?:.", so "Winner : x" becomes "WINNER: X".
        // English-locale upper-casing avoids locale-specific case mappings.
        return line.trim()
                .replace('\u3000', ' ')
                .replace('\uff01', '!')
                .replace('\uff1a', ':')
                .replace('\uff0d', '-')
                .replace('\u2013', '-')
                .replace('\u2014', '-')
                .replace('\u00a1', '!')
                .replace('\u00bf', '?')
                .replaceAll("\\s+", " ")
                .replaceAll("\\s+([!?:.])", "$1")
                .toUpperCase(Locale.ENGLISH);
    }

    /**
     * Strips runs of "!", "?", "." and the ideographic full stop from both ends, then trims; "GAME
     * OVER!!" gives "GAME OVER" and "!!!" gives "".
     */
    private static String terminalPhraseKey(String line) {
        int start = 0;
        int end = line.length();
        while (start < end && isTerminalPunctuation(line.charAt(start))) {
            start++;
        }
        while (end > start && isTerminalPunctuation(line.charAt(end - 1))) {
            end--;
        }
        return line.substring(start, end).trim();
    }

    private static boolean isTerminalPunctuation(char character) {
        return character == '!' || character == '?' || character == '.' || character == '。';
    }

    /** Winner announcements whose text can look like player chat. */
    private static boolean isNamedWinnerMessage(String message) {
        // Tested against the whole message rather than per line, matching how looksLikePlayerChat
        // is applied.
        return NAMED_WINNER.matcher(message).matches()
                || LOCALIZED_NAMED_WINNER.matcher(message).matches()
                || BED_WARS_WINNERS_LINE.matcher(message).matches();
    }

    /** A whisper click command, or player-chat text that is not a winner line, marks a player author. */
    private static boolean isPlayerAuthored(IChatComponent component, String normalizedMessage) {
        // Walks the component and its parts. Any click command that starts with "/msg ", "/tell "
        // or "/w " after trimming and lower-casing marks the message as player-authored.
        for (IChatComponent part : component) {
            ClickEvent click = part.func_150256_b().func_150235_h();
            if (click == null || click.func_150668_b() == null) {
                continue;
            }
            String command = click.func_150668_b().trim().toLowerCase(Locale.ENGLISH);
            if (command.startsWith("/msg ")
                    || command.startsWith("/tell ")
                    || command.startsWith("/w ")) {
                return true;
            }
        }
        // Without a whisper click, the text test from isGameEndMessage decides.
        return looksLikePlayerChat(normalizedMessage)
                && !isNamedWinnerMessage(normalizedMessage);
    }

    private static boolean isOnHypixel(Minecraft minecraft) {
        // A null client, or func_71356_B returning true, gives false before any address check.
        if (minecraft == null || minecraft.func_71356_B()) {
            return false;
        }
        // The stored server address is checked first; the brand check below runs only when it does
        // not match.
        ServerData server = minecraft.func_147104_D();
        if (server != null && isHypixelHost(server.field_78845_b)) {
            return true;
        }
        // Fall back to the server brand when the address does not match.
        return minecraft.field_71439_g != null
                && minecraft.field_71439_g.func_142021_k() != null
                && minecraft.field_71439_g.func_142021_k()
                .toLowerCase(Locale.ENGLISH).contains("hypixel");
    }
}
