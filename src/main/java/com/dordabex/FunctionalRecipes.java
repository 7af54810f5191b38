/*
 * Entry point run when the mod initializes: it loads the configuration, then registers the
 * serializers for the shaped and shapeless functional recipe types under this mod's namespace so
 * recipe data can refer to them.
 */
package com.dordabex;

import com.dordabex.config.FrConfig;
import com.dordabex.recipe.FunctionalShapedRecipe;
import com.dordabex.recipe.FunctionalShapelessRecipe;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FunctionalRecipes implements ModInitializer {

    public static final String MOD_ID = "dordabex";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Builds identifiers in the mod's own namespace, e.g. "jei" becomes dordabex:jei.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        FrConfig.load();
        Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
                id("crafting_shaped"), FunctionalShapedRecipe.SERIALIZER);
        Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
                id("crafting_shapeless"), FunctionalShapelessRecipe.SERIALIZER);
        LOGGER.info("Functional Recipes Analysis initialized");
    }
}
