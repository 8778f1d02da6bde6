// Stand-in for the game (Mojang authlib, as Minecraft 1.8.9 ships it): plain replacement so the mod can build and run here.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    /**
     * authlib throws for a null id with a blank name; this accepts it.
     */
    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
