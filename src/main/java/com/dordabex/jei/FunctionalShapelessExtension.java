/*
 * JEI crafting-category extension for shapeless functional recipes. It fills the grid from the
 * recipe's display ingredients and shows the main output. It adds one output slot for each kept
 * item, then one for each returned item, in the same row layout as the shaped extension.
 */
package com.dordabex.jei;

import com.dordabex.recipe.FunctionalShapelessRecipe;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public class FunctionalShapelessExtension implements ICraftingCategoryExtension<FunctionalShapelessRecipe> {

    @Override
    public List<SlotDisplay> getIngredients(RecipeHolder<FunctionalShapelessRecipe> holder) {
        return holder.value().getDisplayIngredients();
    }

    @Override
    public void setRecipe(RecipeHolder<FunctionalShapelessRecipe> holder, IRecipeLayoutBuilder builder,
                          ICraftingGridHelper craftingGridHelper, IFocusGroup focuses) {
        FunctionalShapelessRecipe recipe = holder.value();
        // Zero width and height are passed because the recipe has no pattern to preserve.
        craftingGridHelper.createAndSetIngredientsFromDisplays(builder, recipe.getDisplayIngredients(), 0, 0);
        craftingGridHelper.createAndSetOutputs(builder, List.of(recipe.getResultStack()));

        List<ItemStack> tips = new ArrayList<>(recipe.getKeepStacks());
        tips.addAll(recipe.getReturnsStacks());
        int n = tips.size();
        for (int i = 0; i < n; i++) {
            // Slots right-align at x = 95, 20 pixels apart; with n = 2 they sit at 75 and 95.
            int x = 95 - (n - 1 - i) * 20;
            builder.addSlot(RecipeIngredientRole.OUTPUT, x, 40).add(tips.get(i));
        }
    }
}
