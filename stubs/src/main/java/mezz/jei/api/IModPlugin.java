// Stand-in for JEI's IModPlugin (no registry here serves JEI): the "jei_mod_plugin" entrypoint.
package mezz.jei.api;

import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;

import net.minecraft.resources.Identifier;

public interface IModPlugin {
    Identifier getPluginUid();

    void registerRecipes(IRecipeRegistration registration);

    void registerVanillaCategoryExtensions(IVanillaCategoryExtensionRegistration registration);
}
