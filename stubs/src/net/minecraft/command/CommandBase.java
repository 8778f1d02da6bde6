// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.command;

import java.util.Collections;
import java.util.List;

public abstract class CommandBase implements ICommand {
    public int func_82362_a() {
        return 4;
    }

    @Override
    public List<String> func_71514_a() {
        return Collections.<String>emptyList();
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        // Level 0 needs no sender: the start may open the chat before joining a world.
        return func_82362_a() <= 0 || sender.func_70003_b(func_82362_a(), func_71517_b());
    }
}
