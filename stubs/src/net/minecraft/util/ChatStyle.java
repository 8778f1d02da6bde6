// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.util;

import net.minecraft.event.ClickEvent;
import net.minecraft.event.HoverEvent;

// Unset (null) values are inherited from the parent style; the root answers null.
public class ChatStyle {
    private ChatStyle parent;
    private EnumChatFormatting color;
    private ClickEvent clickEvent;
    private HoverEvent hoverEvent;
    private String insertion;

    public EnumChatFormatting getColor() {
        return color != null ? color : (parent != null ? parent.getColor() : null);
    }

    public ClickEvent func_150235_h() {
        return clickEvent != null ? clickEvent : (parent != null ? parent.func_150235_h() : null);
    }

    public HoverEvent func_150210_i() {
        return hoverEvent != null ? hoverEvent : (parent != null ? parent.func_150210_i() : null);
    }

    public String func_179986_j() {
        return insertion != null ? insertion : (parent != null ? parent.func_179986_j() : null);
    }

    public ChatStyle setColor(EnumChatFormatting value) {
        color = value;
        return this;
    }

    public ChatStyle setChatClickEvent(ClickEvent value) {
        clickEvent = value;
        return this;
    }

    public ChatStyle func_179989_a(String value) {
        insertion = value;
        return this;
    }

    public ChatStyle setParentStyle(ChatStyle value) {
        parent = value;
        return this;
    }

    public boolean isEmpty() {
        return color == null && clickEvent == null && hoverEvent == null && insertion == null;
    }

    public String getFormattingCode() {
        if (isEmpty()) {
            return parent != null ? parent.getFormattingCode() : "";
        }
        return getColor() != null ? getColor().toString() : "";
    }

    // Own values and the same parent.
    public ChatStyle createShallowCopy() {
        ChatStyle copy = new ChatStyle();
        copy.color = color;
        copy.clickEvent = clickEvent;
        copy.hoverEvent = hoverEvent;
        copy.insertion = insertion;
        copy.parent = parent;
        return copy;
    }

    // The resolved values, with no parent.
    public ChatStyle createDeepCopy() {
        ChatStyle copy = new ChatStyle();
        copy.color = getColor();
        copy.clickEvent = func_150235_h();
        copy.hoverEvent = func_150210_i();
        copy.insertion = func_179986_j();
        return copy;
    }
}
