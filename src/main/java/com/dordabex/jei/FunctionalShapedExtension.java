/*
 * JEI crafting-category extension for shaped functional recipes. The grid is filled from the
 * recipe's per-cell displays using its pattern width and height, and the main output is shown as
 * usual. Kept and returned items get extra output slots in a row below.
 */
package com.dordabex.jei;

import com.dordabex.recipe.FunctionalShapedRecipe;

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

public class FunctionalShapedExtension implements ICraftingCategoryExtension<FunctionalShapedRecipe> {

    @Override
    public List<SlotDisplay> getIngredients(RecipeHolder<FunctionalShapedRecipe> holder) {
        return holder.value().getCellDisplays();
    }

    @Override
    public int getWidth(RecipeHolder<FunctionalShapedRecipe> holder) {
        return holder.value().getPatternWidth();
    }

    @Override
    public int getHeight(RecipeHolder<FunctionalShapedRecipe> holder) {
        return holder.value().getPatternHeight();
    }

    @Override
    public void setRecipe(RecipeHolder<FunctionalShapedRecipe> holder, IRecipeLayoutBuilder builder,
                          ICraftingGridHelper craftingGridHelper, IFocusGroup focuses) {
        FunctionalShapedRecipe recipe = holder.value();
        // Width and height tell the helper how the flat cell list maps onto the grid, so the
        // pattern keeps its shape.
        craftingGridHelper.createAndSetIngredientsFromDisplays(builder, recipe.getCellDisplays(),
                recipe.getPatternWidth(), recipe.getPatternHeight());
        craftingGridHelper.createAndSetOutputs(builder, List.of(recipe.getResultStack()));

        // 附加槽位：保留物品在前、归还物品在后
        List<ItemStack> tips = new ArrayList<>(recipe.getKeepStacks());
        tips.addAll(recipe.getReturnsStacks());
        int n = tips.size();
        // 最后一项位于 x=95，其余依次向左排列
        for (int i = 0; i < n; i++) {
            // Slots are 20 pixels apart; with n = 3 they land at x = 55, 75 and 95.
            int x = 95 - (n - 1 - i) * 20;
            // Marked as outputs because neither kind is used up by the craft.
            builder.addSlot(RecipeIngredientRole.OUTPUT, x, 40).add(tips.get(i));
        }
    }
}
