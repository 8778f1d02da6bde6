// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The game's class also defines equals and hashCode over the siblings and style; this stub has
 * neither, so two components with the same content compare by identity and are unequal.
 */
public abstract class ChatComponentStyle implements IChatComponent {
    protected List<IChatComponent> siblings = new ArrayList<IChatComponent>();
    private ChatStyle style;

    @Override
    public IChatComponent func_150257_a(IChatComponent component) {
        component.func_150256_b().setParentStyle(func_150256_b());
        siblings.add(component);
        return this;
    }

    @Override
    public List<IChatComponent> func_150253_a() {
        return siblings;
    }

    @Override
    public IChatComponent func_150258_a(String text) {
        return func_150257_a(new ChatComponentText(text));
    }

    @Override
    public IChatComponent func_150255_a(ChatStyle chatStyle) {
        style = chatStyle;
        for (IChatComponent sibling : siblings) {
            sibling.func_150256_b().setParentStyle(func_150256_b());
        }
        return this;
    }

    @Override
    public ChatStyle func_150256_b() {
        if (style == null) {
            style = new ChatStyle();
            for (IChatComponent sibling : siblings) {
                sibling.func_150256_b().setParentStyle(style);
            }
        }
        return style;
    }

    // The component itself, then copies of every sibling (depth first) with their inherited style resolved.
    @Override
    public Iterator<IChatComponent> iterator() {
        List<IChatComponent> parts = new ArrayList<IChatComponent>();
        parts.add(this);
        for (IChatComponent sibling : siblings) {
            for (IChatComponent part : sibling) {
                IChatComponent copy = part.func_150259_f();
                copy.func_150255_a(copy.func_150256_b().createDeepCopy());
                parts.add(copy);
            }
        }
        return parts.iterator();
    }

    @Override
    public final String func_150260_c() {
        StringBuilder builder = new StringBuilder();
        for (IChatComponent part : this) {
            builder.append(part.func_150261_e());
        }
        return builder.toString();
    }

    @Override
    public final String func_150254_d() {
        StringBuilder builder = new StringBuilder();
        for (IChatComponent part : this) {
            String text = part.func_150261_e();
            if (!text.isEmpty()) {
                builder.append(part.func_150256_b().getFormattingCode()).append(text).append(EnumChatFormatting.RESET);
            }
        }
        return builder.toString();
    }
}
