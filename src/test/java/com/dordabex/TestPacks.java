package com.dordabex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;

/** Writes recipes into a game dir's datapack and builds grids from the launcher's cell notation. */
public final class TestPacks {

    /** Writes {@code json} (single quotes for double) as data/dordabex/recipe/{@code name}.json. */
    public static void write(Path gameDir, String name, String json) throws IOException {
        Path file = gameDir.resolve("datapacks/test/data/dordabex/recipe/" + name + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json.replace('\'', '"'));
    }

    /** Registers the serializers as the mod's start does, then loads the game dir's datapacks. */
    public static RecipeManager load(Path gameDir) {
        new FunctionalRecipes().onInitialize();
        return new RecipeManager(gameDir.resolve("datapacks"));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Recipe<?>> T recipe(RecipeManager recipes, String name) {
        return (T) recipes.getRecipes().stream().filter(h -> h.id().equals(FunctionalRecipes.id(name)))
                .findFirst().orElseThrow().value();
    }

    /** A grid {@code width} cells wide, e.g. {@code grid(2, "stick", "-", "iron_pickaxe@10", "diamond*2")}. */
    public static CraftingInput grid(int width, String... cells) {
        return new CraftingInput(width, cells.length / width, Arrays.stream(cells).map(Launcher::parseStack).toList());
    }
}
