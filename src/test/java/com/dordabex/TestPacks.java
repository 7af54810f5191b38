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
    /** Kept shears with 100 durability left at least, a pickaxe returned 10 more damaged, a milk bucket, iron. */
    public static final String CHISEL = """
            {'type': 'dordabex:crafting_shaped', 'pattern': ['SP', 'MI'],
             'key': {'S': 'shears', 'P': 'iron_pickaxe', 'M': 'milk_bucket', 'I': 'iron_ingot'}, 'keep': ['S'],
             'durability': {'S': {'mode': 'at_least', 'remaining': 100}},
             'returns': [{'item': {'id': 'iron_pickaxe'}, 'damageAmount': 10}], 'result': {'id': 'iron_nugget', 'count': 9}}""";
    /** Kept shears, two sticks, and a fresh flint and steel returned. */
    public static final String CUT = """
            {'type': 'dordabex:crafting_shapeless', 'ingredients': ['shears', 'stick', 'stick'], 'keepItems': [{'id': 'shears'}],
             'returns': [{'item': {'id': 'flint_and_steel'}}], 'result': {'id': 'diamond'}}""";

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
