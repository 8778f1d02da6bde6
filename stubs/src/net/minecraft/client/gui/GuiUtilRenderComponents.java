// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

public class GuiUtilRenderComponents {
    public static String func_178909_a(String text, boolean forceTextColor) {
        return !forceTextColor && !Minecraft.func_71410_x().field_71474_y.field_74344_o
                ? EnumChatFormatting.func_110646_a(text)
                : text;
    }

    // Wraps the component's parts into lines of at most width: "\n" ends a line, an overflowing part breaks
    // at its last space that fits (the space starts the next line unless trimSpace), else hard.
    // Always at least one line.
    public static List<IChatComponent> func_178908_a(IChatComponent component, int width, FontRenderer fontRenderer,
            boolean trimSpace, boolean forceTextColor) {
        int used = 0;
        IChatComponent line = new ChatComponentText("");
        List<IChatComponent> lines = new ArrayList<IChatComponent>();
        List<IChatComponent> parts = new ArrayList<IChatComponent>();
        for (IChatComponent part : component) {
            parts.add(part);
        }
        for (int j = 0; j < parts.size(); j++) {
            IChatComponent part = parts.get(j);
            String text = part.func_150261_e();
            boolean endLine = false;
            if (text.contains("\n")) {
                int newline = text.indexOf('\n');
                parts.add(j + 1, styled(text.substring(newline + 1), part));
                text = text.substring(0, newline + 1);
                endLine = true;
            }
            String formatted = func_178909_a(part.func_150256_b().getFormattingCode() + text, forceTextColor);
            String piece = formatted.endsWith("\n") ? formatted.substring(0, formatted.length() - 1) : formatted;
            int pieceWidth = fontRenderer.func_78256_a(piece);
            IChatComponent pieceComponent = styled(piece, part);
            if (used + pieceWidth > width) {
                String head = fontRenderer.func_78262_a(formatted, width - used, false);
                if (used == 0 && fontRenderer.func_78256_a(head) == 0) {
                    // Not even one glyph fits: take one anyway so wrapping always moves on.
                    int end = head.length() + 1;
                    while (end < formatted.length() && fontRenderer.func_78256_a(formatted.substring(0, end)) == 0) {
                        end++;
                    }
                    head = formatted.substring(0, Math.min(end, formatted.length()));
                }
                String rest = head.length() < formatted.length() ? formatted.substring(head.length()) : null;
                if (rest != null && rest.length() > 0) {
                    int space = head.lastIndexOf(' ');
                    if (space >= 0 && fontRenderer.func_78256_a(formatted.substring(0, space)) > 0) {
                        head = formatted.substring(0, space);
                        rest = formatted.substring(trimSpace ? space + 1 : space);
                    } else if (used > 0 && !formatted.contains(" ")) {
                        head = "";
                        rest = formatted;
                    }
                    parts.add(j + 1, styled(FontRenderer.getFormatFromString(head) + rest, part));
                    endLine = true;
                }
                pieceWidth = fontRenderer.func_78256_a(head);
                pieceComponent = styled(head, part);
            }
            if (used + pieceWidth <= width || used == 0) {
                used += pieceWidth;
                line.func_150257_a(pieceComponent);
            } else {
                endLine = true;
            }
            if (endLine) {
                lines.add(line);
                used = 0;
                line = new ChatComponentText("");
            }
        }
        lines.add(line);
        return lines;
    }

    private static IChatComponent styled(String text, IChatComponent like) {
        ChatComponentText component = new ChatComponentText(text);
        component.func_150255_a(like.func_150256_b().createShallowCopy());
        return component;
    }
}
