// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.util;

/**
 * The game's class also compares text in equals and prints the style in toString; this stub does
 * neither.
 */
public class ChatComponentText extends ChatComponentStyle {
    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    public String func_150265_g() {
        return text;
    }

    @Override
    public String func_150261_e() {
        return text;
    }

    @Override
    public ChatComponentText func_150259_f() {
        ChatComponentText copy = new ChatComponentText(text);
        copy.func_150255_a(func_150256_b().createShallowCopy());
        for (IChatComponent sibling : func_150253_a()) {
            copy.func_150257_a(sibling.func_150259_f());
        }
        return copy;
    }

    @Override
    public String toString() {
        return "TextComponent{text='" + text + "', siblings=" + siblings + "}";
    }
}
