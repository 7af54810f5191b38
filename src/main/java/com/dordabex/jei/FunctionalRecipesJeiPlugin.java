/*
 * JEI plugin that shows the functional recipes in the vanilla crafting category. registerRecipes
 * pulls recipes of both functional types out of whichever recipe manager the client can reach and
 * adds them to the crafting type. The category extensions tell JEI how to lay out each type,
 * including extra slots for kept and returned items.
 */
package com.dordabex.jei;

import com.dordabex.FunctionalRecipes;
import com.dordabex.recipe.FunctionalShapedRecipe;
import com.dordabex.recipe.FunctionalShapelessRecipe;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;

@JeiPlugin
public class FunctionalRecipesJeiPlugin implements IModPlugin {

    private static final Identifier UID = FunctionalRecipes.id("jei");

    @Override
    public Identifier getPluginUid() {
        return UID;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // The recipe source is picked in order: the integrated server in singleplayer, then the
        // connection's recipes, then the level's recipe access. The first branch whose object is
        // non-null decides, even if it yields no manager.
        Minecraft mc = Minecraft.getInstance();
        RecipeManager rm = null;
        if (mc.getSingleplayerServer() != null) {
            rm = mc.getSingleplayerServer().getRecipeManager();
        } else if (mc.getConnection() != null) {
            // The test through Object lets the compiler accept unrelated declared types. A remote
            // server's client-side recipes are no RecipeManager, and then nothing is registered.
            if ((Object) mc.getConnection().recipes() instanceof RecipeManager manager) rm = manager;
        } else if (mc.level != null && mc.level.recipeAccess() instanceof RecipeManager manager) {
            rm = manager;
        }
        // Without a recipe manager nothing is added.
        if (rm == null) {
            return;
        }

        List<RecipeHolder<?>> holders = new ArrayList<>();
        for (RecipeHolder<?> holder : rm.getRecipes()) {
            if (holder.value() instanceof FunctionalShapedRecipe
                    || holder.value() instanceof FunctionalShapelessRecipe) {
                holders.add(holder);
            }
        }
        // Registration is skipped when no functional recipes are loaded, so no empty list reaches
        // JEI.
        if (!holders.isEmpty()) {
            registration.addRecipes(IRecipeType.create(RecipeType.CRAFTING), holders);
        }
    }

    @Override
    public void registerVanillaCategoryExtensions(IVanillaCategoryExtensionRegistration registration) {
        registration.getCraftingCategory().addExtension(FunctionalShapedRecipe.class,
                new FunctionalShapedExtension());
        registration.getCraftingCategory().addExtension(FunctionalShapelessRecipe.class,
                new FunctionalShapelessExtension());
    }
}
