// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.util;

import net.minecraft.event.ClickEvent;
import net.minecraft.event.HoverEvent;

// Unset (null) values are inherited from the parent style; the root answers null or false.
public class ChatStyle {
    private ChatStyle parent;
    private EnumChatFormatting color;
    private Boolean bold;
    private Boolean italic;
    private Boolean underlined;
    private Boolean strikethrough;
    private Boolean obfuscated;
    private ClickEvent clickEvent;
    private HoverEvent hoverEvent;
    private String insertion;

    public EnumChatFormatting getColor() {
        return color != null ? color : (parent != null ? parent.getColor() : null);
    }

    public boolean getBold() {
        return bold != null ? bold.booleanValue() : parent != null && parent.getBold();
    }

    public boolean getItalic() {
        return italic != null ? italic.booleanValue() : parent != null && parent.getItalic();
    }

    public boolean getUnderlined() {
        return underlined != null ? underlined.booleanValue() : parent != null && parent.getUnderlined();
    }

    public boolean getStrikethrough() {
        return strikethrough != null ? strikethrough.booleanValue() : parent != null && parent.getStrikethrough();
    }

    public boolean getObfuscated() {
        return obfuscated != null ? obfuscated.booleanValue() : parent != null && parent.getObfuscated();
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

    public ChatStyle setBold(Boolean value) {
        bold = value;
        return this;
    }

    public ChatStyle setItalic(Boolean value) {
        italic = value;
        return this;
    }

    public ChatStyle setUnderlined(Boolean value) {
        underlined = value;
        return this;
    }

    public ChatStyle setStrikethrough(Boolean value) {
        strikethrough = value;
        return this;
    }

    public ChatStyle setObfuscated(Boolean value) {
        obfuscated = value;
        return this;
    }

    public ChatStyle setChatClickEvent(ClickEvent value) {
        clickEvent = value;
        return this;
    }

    public ChatStyle setChatHoverEvent(HoverEvent value) {
        hoverEvent = value;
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
        return color == null && bold == null && italic == null && underlined == null && strikethrough == null
                && obfuscated == null && clickEvent == null && hoverEvent == null && insertion == null;
    }

    public String getFormattingCode() {
        if (isEmpty()) {
            return parent != null ? parent.getFormattingCode() : "";
        }
        StringBuilder builder = new StringBuilder();
        if (getColor() != null) {
            builder.append(getColor());
        }
        if (getBold()) {
            builder.append(EnumChatFormatting.BOLD);
        }
        if (getItalic()) {
            builder.append(EnumChatFormatting.ITALIC);
        }
        if (getUnderlined()) {
            builder.append(EnumChatFormatting.UNDERLINE);
        }
        if (getObfuscated()) {
            builder.append(EnumChatFormatting.OBFUSCATED);
        }
        if (getStrikethrough()) {
            builder.append(EnumChatFormatting.STRIKETHROUGH);
        }
        return builder.toString();
    }

    // Own values and the same parent.
    public ChatStyle createShallowCopy() {
        ChatStyle copy = new ChatStyle();
        copy.color = color;
        copy.bold = bold;
        copy.italic = italic;
        copy.underlined = underlined;
        copy.strikethrough = strikethrough;
        copy.obfuscated = obfuscated;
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
        copy.bold = Boolean.valueOf(getBold());
        copy.italic = Boolean.valueOf(getItalic());
        copy.underlined = Boolean.valueOf(getUnderlined());
        copy.strikethrough = Boolean.valueOf(getStrikethrough());
        copy.obfuscated = Boolean.valueOf(getObfuscated());
        copy.clickEvent = func_150235_h();
        copy.hoverEvent = func_150210_i();
        copy.insertion = func_179986_j();
        return copy;
    }
}
