// Stand-in for Minecraft's RecipeManager (no registry here serves Minecraft): loads every
// <datapacks>/*/data/<ns>/recipe/**/*.json through the serializer registered for its "type".
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);

    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    /** Loads the recipes of every datapack folder in {@code datapacks}; a file that fails is logged and skipped. */
    public RecipeManager(Path datapacks) {
        try (Stream<Path> files = Files.exists(datapacks) ? Files.walk(datapacks) : Stream.empty()) {
            // Each file is kept, in sorted path order, so two packs with one recipe id both stay
            // and getRecipeFor finds the one whose pack folder sorts first; Minecraft keeps one
            // recipe per id, from the pack highest in its pack order.
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                // <pack>/data/<ns>/recipe/<path>.json
                Path rel = datapacks.relativize(file);
                if (rel.getNameCount() < 5 || !rel.getName(1).toString().equals("data") || !rel.getName(3).toString().equals("recipe")) continue;
                String path = rel.subpath(4, rel.getNameCount()).toString().replace('\\', '/');
                Identifier id = Identifier.fromNamespaceAndPath(rel.getName(2).toString(), path.substring(0, path.length() - 5));
                try {
                    JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                    RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER
                            .getValueOrThrow(Identifier.parse(Codec.STRING.fieldOf("type").decode(json)));
                    recipes.add(new RecipeHolder<>(id, serializer.codec().decode(json)));
                } catch (Exception e) {
                    LOGGER.error("Couldn't parse recipe {}: {}", id, e.getMessage());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LOGGER.info("Loaded {} recipes", recipes.size());
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    /** The first recipe of the type that matches the input. */
    @SuppressWarnings("unchecked")
    public <I, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : recipes) {
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }
}
