// Stand-in for the game (Minecraft 1.8.9 client and Forge's mod loader): plays the game's part on
// standard input so the mod can be started and tried here.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.ChatLine;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.client.gui.GuiRepair;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiScreenBook;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiEditSign;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.event.ClickEvent;
import net.minecraft.tileentity.TileEntitySign;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Unlike the game's Main, which parses launch options and opens the client window, main takes a
 * game folder and a mod class from its two optional arguments. It then hands each non-blank line
 * of standard input to run as a command. Each command's effects are printed as they happen: a
 * screen change, new chat lines and messages sent.
 */
public class Main {
    private static final String SHIFTED = "!@#$%^&*()~_+{}|:\"<>?";
    private static final String UNSHIFTED = "1234567890`-=[]\\;',./";
    private static final int[] SYMBOL_KEYS = {
            Keyboard.KEY_GRAVE, Keyboard.KEY_MINUS, Keyboard.KEY_EQUALS, Keyboard.KEY_LBRACKET,
            Keyboard.KEY_RBRACKET, Keyboard.KEY_BACKSLASH, Keyboard.KEY_SEMICOLON,
            Keyboard.KEY_APOSTROPHE, Keyboard.KEY_COMMA, Keyboard.KEY_PERIOD, Keyboard.KEY_SLASH
    };
    private static final Pattern PLAYER_CHAT = Pattern.compile("<(\\w{1,16})> (.*)");

    public PrintStream out = System.out;
    public final Minecraft mc;
    private final File configDir;
    private TileEntitySign sign;
    private int mouseX;
    private int mouseY;
    private ChatLine newestChatLine;
    private List<String> sentList;
    private int sentSeen;
    private long lastTickAt;

    // Creates the game and loads the @Mod class as Forge does: construct, preInit, then init.
    public Main(File gameDir, String modClassName) throws Exception {
        mc = new Minecraft(gameDir);
        configDir = new File(gameDir, "config");
        Class<?> modClass = Class.forName(modClassName);
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClassName + " has no @Mod annotation");
        }
        Object instance = modClass.newInstance();
        // Only these two events are fired, in this order, whereas Forge also sends a construction
        // event before them and a post-initialization event after them. No @Mod.Instance field is
        // filled in either, so a mod that relies on those never sees them here.
        Object[] events = {new FMLPreInitializationEvent(configDir), new FMLInitializationEvent()};
        for (Object event : events) {
            for (Method method : modClass.getMethods()) {
                if (method.isAnnotationPresent(Mod.EventHandler.class)
                        && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0] == event.getClass()) {
                    method.invoke(instance, event);
                }
            }
        }
        System.out.println("Loaded " + mod.name() + " " + mod.version() + " (" + mod.modid() + ")");
    }

    public static void main(String[] args) throws Exception {
        File gameDir = new File(args.length > 0 ? args[0] : "target/game");
        Main game = new Main(gameDir, args.length > 1 ? args[1] : "com.kb019.betterkoreanchat.BetterKoreanChat");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!line.trim().isEmpty()) {
                game.run(line.trim());
            }
        }
    }

    // Runs one command, then prints what changed for the player: the screen, new chat lines, messages sent.
    public void run(String line) throws Exception {
        String[] words = line.split(" ");
        String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
        GuiScreen before = mc.field_71462_r;
        switch (words[0]) {
            case "join":
                mc.connect(words[1], words.length > 2 ? words[2] : null);
                break;
            case "leave":
                mc.disconnect();
                break;
            case "player":
                mc.func_147114_u().addPlayer(rest);
                break;
            case "server":
                mc.func_147114_u().handleChat(fromServer(rest), (byte) 0);
                break;
            case "open":
                open(words[1], words.length > 2 ? line.substring(line.indexOf(words[2], 5)) : null);
                break;
            case "close":
                mc.func_147108_a(null);
                break;
            case "key":
                int key = Keyboard.getKeyIndex(words[1]);
                if (key == Keyboard.KEY_NONE) {
                    throw new IllegalArgumentException("unknown key " + words[1]);
                }
                press(key, characterOf(key));
                break;
            case "type":
                for (char character : rest.toCharArray()) {
                    type(character);
                }
                break;
            case "click":
                mouse(0, true, Integer.parseInt(words[1]), Integer.parseInt(words[2]), 0);
                mouse(0, false, mouseX, mouseY, 0);
                break;
            case "drag":
                mouse(0, true, Integer.parseInt(words[1]), Integer.parseInt(words[2]), 0);
                mouse(-1, false, Integer.parseInt(words[3]), Integer.parseInt(words[4]), 0);
                mc.renderFrame(mouseX, mouseY);
                mouse(0, false, mouseX, mouseY, 0);
                break;
            case "wheel":
                mouse(-1, false, mouseX, mouseY, Integer.parseInt(words[1]));
                break;
            case "tick":
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    // The game runs 20 ticks a second.
                    Thread.sleep(Math.max(0L, lastTickAt + 50L - System.currentTimeMillis()));
                    lastTickAt = System.currentTimeMillis();
                    mc.runTick();
                }
                break;
            case "frame":
                GlStateManager.resetMatrix();
                GlStateManager.drawnLog = out;
                try {
                    mc.renderFrame(mouseX, mouseY);
                } finally {
                    GlStateManager.drawnLog = null;
                }
                break;
            case "state":
                printState();
                break;
            default:
                throw new IllegalArgumentException("unknown command " + words[0]);
        }
        if (mc.field_71462_r != before) {
            out.println("screen: " + screenName(mc.field_71462_r));
        }
        List<ChatLine> lines = chatLines();
        int fresh = lines.indexOf(newestChatLine) < 0 ? lines.size() : lines.indexOf(newestChatLine);
        for (int i = fresh - 1; i >= 0; i--) {
            out.println("chat: " + lines.get(i).func_151461_a().func_150254_d());
        }
        newestChatLine = lines.isEmpty() ? null : lines.get(0);
        List<String> sent = sentToServer();
        if (sent != sentList) {
            sentList = sent;
            sentSeen = 0;
        }
        for (int i = sentSeen; i < sent.size(); i++) {
            out.println("sent: " + sent.get(i));
        }
        sentSeen = sent.size();
    }

    private void open(String what, String item) {
        GuiScreen screen;
        if ("chat".equals(what)) {
            screen = new GuiChat();
        } else if ("sign".equals(what)) {
            sign = new TileEntitySign();
            screen = new GuiEditSign(sign);
        } else if ("book".equals(what)) {
            screen = new GuiScreenBook(mc.field_71439_g, true);
        } else if ("anvil".equals(what)) {
            screen = new GuiRepair(item);
        } else {
            throw new IllegalArgumentException("unknown screen " + what);
        }
        mc.func_147108_a(screen);
        // As in the game, a frame is drawn after a screen opens and before the next key.
        GlStateManager.resetMatrix();
        mc.renderFrame(mouseX, mouseY);
    }

    // Player chat "<Name> text" as the game's server sends it: the name suggests "/msg Name " and inserts Name.
    private static IChatComponent fromServer(String text) {
        Matcher chat = PLAYER_CHAT.matcher(text);
        if (!chat.matches()) {
            return new ChatComponentText(text);
        }
        String name = chat.group(1);
        ChatComponentText namePart = new ChatComponentText(name);
        namePart.func_150256_b().func_179989_a(name)
                .setChatClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/msg " + name + " "));
        return new ChatComponentText("<").func_150257_a(namePart).func_150258_a("> " + chat.group(2));
    }

    // A character as its key on a US keyboard, with Shift held for capitals and symbols.
    private void type(char character) throws Exception {
        int key;
        boolean shift = Character.isUpperCase(character) || SHIFTED.indexOf(character) >= 0;
        if (character == ' ') {
            key = Keyboard.KEY_SPACE;
        } else if (character < 0x80 && Character.isLetterOrDigit(character)) {
            key = Keyboard.getKeyIndex(String.valueOf(Character.toUpperCase(character)));
        } else if (SHIFTED.indexOf(character) >= 0 || UNSHIFTED.indexOf(character) >= 0) {
            char plain = shift ? UNSHIFTED.charAt(SHIFTED.indexOf(character)) : character;
            key = Character.isDigit(plain) ? Keyboard.getKeyIndex(String.valueOf(plain))
                    : SYMBOL_KEYS[UNSHIFTED.indexOf(plain) - 10];
        } else {
            key = Keyboard.KEY_NONE;
        }
        if (shift) {
            Keyboard.addEvent(Keyboard.KEY_LSHIFT, (char) 0, true);
        }
        press(key, character);
        if (shift) {
            Keyboard.addEvent(Keyboard.KEY_LSHIFT, (char) 0, false);
            deliverInput();
        }
    }

    private static char characterOf(int key) {
        switch (key) {
            case Keyboard.KEY_RETURN: return '\r';
            case Keyboard.KEY_BACK: return '\b';
            case Keyboard.KEY_TAB: return '\t';
            case Keyboard.KEY_ESCAPE: return 27;
            case Keyboard.KEY_SPACE: return ' ';
            default: return 0;
        }
    }

    private void press(int key, char character) throws Exception {
        Keyboard.addEvent(key, character, true);
        Keyboard.addEvent(key, (char) 0, false);
        deliverInput();
    }

    // Mouse positions are in screen (scaled) coordinates; LWJGL's are display pixels from the bottom.
    private void mouse(int button, boolean down, int x, int y, int wheel) throws Exception {
        mouseX = x;
        mouseY = y;
        int scale = new ScaledResolution(mc).func_78325_e();
        Mouse.addEvent(button, down, x * scale, mc.field_71440_d - y * scale - 1, wheel);
        deliverInput();
    }

    // The open screen handles the queued input; with none, the game just takes the events.
    private void deliverInput() throws Exception {
        if (mc.field_71462_r != null) {
            mc.field_71462_r.func_146269_k();
        }
        while (Mouse.next()) {
        }
        while (Keyboard.next()) {
        }
    }

    private void printState() throws Exception {
        GuiScreen screen = mc.field_71462_r;
        out.println("state:");
        out.println("  screen: " + screenName(screen));
        for (Class<?> type = screen == null ? null : screen.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == GuiTextField.class) {
                    field.setAccessible(true);
                    GuiTextField textField = (GuiTextField) field.get(screen);
                    if (textField != null && textField.func_146206_l()) {
                        out.println("  field: " + textField.func_146179_b() + " (cursor " + textField.func_146198_h() + ")");
                    }
                }
            }
        }
        if (screen instanceof GuiEditSign) {
            for (IChatComponent signLine : sign.field_145915_a) {
                out.println("  sign: " + signLine.func_150260_c());
            }
        } else if (screen instanceof GuiScreenBook) {
            for (String page : ((GuiScreenBook) screen).pages) {
                out.println("  page: " + page);
            }
        } else if (screen instanceof GuiRepair) {
            for (String name : ((GuiRepair) screen).sentNames) {
                out.println("  renamed: " + name);
            }
        }
        List<ChatLine> lines = chatLines();
        for (int i = lines.size() - 1; i >= 0; i--) {
            out.println("  chat: " + lines.get(i).func_151461_a().func_150254_d());
        }
        for (String message : sentToServer()) {
            out.println("  sent: " + message);
        }
        File[] files = configDir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            out.println("  config: " + file.getPath());
        }
    }

    private static String screenName(GuiScreen screen) {
        return screen == null ? "none" : screen.getClass().getSimpleName();
    }

    @SuppressWarnings("unchecked")
    private List<ChatLine> chatLines() throws Exception {
        Field field = GuiNewChat.class.getDeclaredField("field_146252_h");
        field.setAccessible(true);
        return (List<ChatLine>) field.get(mc.field_71456_v.func_146158_b());
    }

    private List<String> sentToServer() {
        EntityPlayerSP player = mc.field_71439_g;
        return player == null ? java.util.Collections.<String>emptyList() : player.sentToServer;
    }
}
