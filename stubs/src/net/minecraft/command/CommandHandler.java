// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.command;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatStyle;
import net.minecraft.util.EnumChatFormatting;

public class CommandHandler {
    private final Map<String, ICommand> commandMap = new HashMap<String, ICommand>();

    public ICommand func_71560_a(ICommand command) {
        commandMap.put(command.func_71517_b(), command);
        for (String alias : command.func_71514_a()) {
            ICommand existing = commandMap.get(alias);
            if (existing == null || !existing.func_71517_b().equals(alias)) {
                commandMap.put(alias, command);
            }
        }
        return command;
    }

    // As Forge's client handler: 1 when a command ran, 0 when there is no such command, -1 when it failed.
    public int func_71556_a(ICommandSender sender, String message) {
        message = message.trim();
        if (message.startsWith("/")) {
            message = message.substring(1);
        }
        String[] words = message.split(" ");
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        ICommand command = commandMap.get(words[0]);
        if (command == null) {
            return 0;
        }
        try {
            if (command.func_71519_b(sender)) {
                command.func_71515_b(sender, args);
                return 1;
            }
            // This stub sends a plain English message here, whereas the game sends a translatable
            // permission message.
            sender.func_145747_a(red("You do not have permission to use this command."));
        } catch (CommandException exception) {
            sender.func_145747_a(red(exception.getMessage()));
        }
        return -1;
    }

    private static ChatComponentText red(String text) {
        ChatComponentText component = new ChatComponentText(text);
        component.func_150255_a(new ChatStyle().setColor(EnumChatFormatting.RED));
        return component;
    }
}
