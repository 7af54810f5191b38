// Stand-in for Minecraft's ServerLevel (no registry here serves Minecraft): the integrated server's level.
package net.minecraft.server.level;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(RecipeManager recipes) {
        super(recipes);
    }
}
