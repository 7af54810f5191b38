// Stand-in for JEI's ICraftingCategoryExtension (no registry here serves JEI): lays out one recipe class in
// the crafting category.
package mezz.jei.api.recipe.category.extensions.vanilla.crafting;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.recipe.IFocusGroup;

import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public interface ICraftingCategoryExtension<R extends CraftingRecipe> {

    List<SlotDisplay> getIngredients(RecipeHolder<R> holder);

    /** 0 for a shapeless recipe. */
    default int getWidth(RecipeHolder<R> holder) {
        return 0;
    }

    default int getHeight(RecipeHolder<R> holder) {
        return 0;
    }

    void setRecipe(RecipeHolder<R> holder, IRecipeLayoutBuilder builder, ICraftingGridHelper craftingGridHelper,
                   IFocusGroup focuses);
}
