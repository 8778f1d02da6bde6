// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

public abstract class Entity implements ICommandSender {
    public World field_70170_p;
    protected UUID entityUniqueID = UUID.randomUUID();

    protected Entity(World world) {
        this.field_70170_p = world;
    }

    @Override
    public String func_70005_c_() {
        return "entity.generic.name";
    }

    public UUID func_110124_au() {
        return entityUniqueID;
    }

    @Override
    public void func_145747_a(IChatComponent component) {
    }
}
