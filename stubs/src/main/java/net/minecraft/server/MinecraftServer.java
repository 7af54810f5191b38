// Stand-in for Minecraft's integrated server (no registry here serves Minecraft): one level whose recipes
// come from the game dir's datapacks.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private final ServerLevel overworld;

    public MinecraftServer(Path gameDir) {
        overworld = new ServerLevel(new RecipeManager(gameDir.resolve("datapacks")));
    }

    public RecipeManager getRecipeManager() {
        return overworld.recipeAccess();
    }

    public ServerLevel overworld() {
        return overworld;
    }
}
