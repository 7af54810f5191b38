// Stand-in for JEI's IRecipeType (no registry here serves JEI): a recipe category's type.
package mezz.jei.api.recipe.types;

import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;

public interface IRecipeType<T> {

    /** The vanilla recipe type whose category this is. */
    RecipeType<?> vanillaType();

    static IRecipeType<RecipeHolder<?>> create(RecipeType<?> vanillaType) {
        return () -> vanillaType;
    }
}
