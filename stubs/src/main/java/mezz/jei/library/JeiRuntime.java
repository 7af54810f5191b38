// Stand-in for JEI's runtime (no registry here serves JEI): calls each "jei_mod_plugin" entrypoint, then
// lays out every recipe added to the crafting category through the extension registered for its class,
// recording each slot instead of drawing it.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.IExtendableCraftingRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public final class JeiRuntime implements IRecipeRegistration, IVanillaCategoryExtensionRegistration,
        IExtendableCraftingRecipeCategory, ICraftingGridHelper {

    /** Each laid-out crafting recipe's slots, by recipe id. */
    public final Map<Identifier, List<Slot>> layouts = new LinkedHashMap<>();
    private final Map<Class<?>, ICraftingCategoryExtension<?>> extensions = new HashMap<>();
    private final List<RecipeHolder<?>> craftingRecipes = new ArrayList<>();

    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> items) implements IRecipeSlotBuilder {
        @Override
        public IRecipeSlotBuilder add(ItemStack stack) {
            items.add(stack);
            return this;
        }

        @Override
        public String toString() {
            return role + " " + x + "," + y + " " + items;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static JeiRuntime start() {
        JeiRuntime runtime = new JeiRuntime();
        List<IModPlugin> plugins = FabricLoader.getInstance().getEntrypoints("jei_mod_plugin", IModPlugin.class);
        plugins.forEach(plugin -> plugin.registerVanillaCategoryExtensions(runtime));
        plugins.forEach(plugin -> plugin.registerRecipes(runtime));
        for (RecipeHolder<?> holder : runtime.craftingRecipes) {
            ICraftingCategoryExtension extension = runtime.extensions.get(holder.value().getClass());
            if (extension == null) continue;
            List<Slot> slots = new ArrayList<>();
            IRecipeLayoutBuilder builder = (role, x, y) -> {
                Slot slot = new Slot(role, x, y, new ArrayList<>());
                slots.add(slot);
                return slot;
            };
            // The focus group is passed as null, whereas JEI hands extensions a focus group
            // object.
            extension.setRecipe(holder, builder, runtime, null);
            runtime.layouts.put(holder.id(), slots);
        }
        return runtime;
    }

    @Override
    public <T> void addRecipes(IRecipeType<T> recipeType, List<T> recipes) {
        // The crafting category is the only one this stand-in has.
        if (recipeType.vanillaType() == RecipeType.CRAFTING) {
            recipes.forEach(recipe -> craftingRecipes.add((RecipeHolder<?>) recipe));
        }
    }

    @Override
    public IExtendableCraftingRecipeCategory getCraftingCategory() {
        return this;
    }

    @Override
    public <R extends CraftingRecipe> void addExtension(Class<? extends R> recipeClass, ICraftingCategoryExtension<R> extension) {
        extensions.put(recipeClass, extension);
    }

    @Override
    public void createAndSetIngredientsFromDisplays(IRecipeLayoutBuilder builder, List<SlotDisplay> displays, int width, int height) {
        if (width == 0 && height == 0) {
            width = displays.size() <= 1 ? 1 : displays.size() <= 4 ? 2 : 3;
        }
        for (int i = 0; i < displays.size(); i++) {
            IRecipeSlotBuilder slot = builder.addSlot(RecipeIngredientRole.INPUT, 1 + i % width * 18, 1 + i / width * 18);
            displays.get(i).resolveForStacks().forEach(slot::add);
        }
    }

    @Override
    public void createAndSetOutputs(IRecipeLayoutBuilder builder, List<ItemStack> outputs) {
        IRecipeSlotBuilder slot = builder.addSlot(RecipeIngredientRole.OUTPUT, 95, 19);
        outputs.forEach(slot::add);
    }
}
