// Stand-in for Minecraft's RecipeType (no registry here serves Minecraft).
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>() {
    };
}
