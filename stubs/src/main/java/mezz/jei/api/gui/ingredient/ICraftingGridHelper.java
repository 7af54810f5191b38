// Stand-in for JEI's ICraftingGridHelper (no registry here serves JEI).
package mezz.jei.api.gui.ingredient;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public interface ICraftingGridHelper {

    /** Places the input slots as a width x height grid, or sized from the count when both are 0. */
    void createAndSetIngredientsFromDisplays(IRecipeLayoutBuilder builder, List<SlotDisplay> displays, int width, int height);

    void createAndSetOutputs(IRecipeLayoutBuilder builder, List<ItemStack> outputs);
}
