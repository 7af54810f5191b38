/*
 * Tests the mod's shapeless recipe loaded from datapack files. It covers using every ingredient
 * once with nothing extra, durability rules, results copied from a matched stack with a set
 * durability, kept items, and a network round trip. The recipes load once into a static manager.
 * no_result, which has neither result nor resultFrom, must be dropped while the others load.
 */
package com.dordabex.recipe;

import static com.dordabex.TestPacks.grid;
import static com.dordabex.TestPacks.recipe;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordabex.TestPacks;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShapelessRecipeTest {
    /** Repairs a wooden pickaxe to 40 durability with a stick and kept shears that have 100 left at least. */
    static final String REPAIR = """
            {'type': 'dordabex:crafting_shapeless', 'ingredients': ['wooden_pickaxe', 'stick', 'shears'],
             'keepItems': [{'id': 'shears'}],
             'durabilityRules': [{'item': {'id': 'shears'}, 'rule': {'mode': 'at_least', 'remaining': 100}}],
             'resultFrom': {'match': {'id': 'wooden_pickaxe'}, 'remainingDurability': 40}}""";
    static final CraftingInput REPAIR_GRID = grid(3, "stick", "-", "-", "-", "shears@100", "-", "-", "-", "wooden_pickaxe@50");

    static RecipeManager recipes;

    @BeforeAll
    static void load(@TempDir Path dir) throws IOException {
        TestPacks.write(dir, "repair", REPAIR);
        // overfill has both a result and resultFrom, and it asks for 100 durability on a wooden
        // pickaxe, which holds only 59.
        TestPacks.write(dir, "overfill", """
                {'type': 'dordabex:crafting_shapeless', 'ingredients': ['wooden_pickaxe', 'diamond'],
                 'result': {'id': 'stick'}, 'resultFrom': {'match': {'id': 'wooden_pickaxe'}, 'remainingDurability': 100}}""");
        TestPacks.write(dir, "no_result", "{'type': 'dordabex:crafting_shapeless', 'ingredients': ['stick']}");
        recipes = TestPacks.load(dir);
    }

    @Test
    void datapackRecipeMatchesItsGridAndAssembles() {
        FunctionalShapelessRecipe repair = recipe(recipes, "repair");
        assertTrue(repair.matches(REPAIR_GRID, null));
        // The result copies the matched pickaxe and sets 40 left: 59 - 40 = 19 damage, whatever
        // the input's @50.
        assertEquals("wooden_pickaxe@19", repair.assemble(REPAIR_GRID).toString());
        // The extra diamond has no ingredient to fill, so the grid fails.
        assertFalse(repair.matches(grid(2, "stick", "shears", "wooden_pickaxe", "diamond"), null));
    }

    @Test
    void everyIngredientMustBeUsed() {
        FunctionalShapelessRecipe repair = recipe(recipes, "repair");
        // Missing the stick fails. So does a second stick, which no ingredient takes.
        assertFalse(repair.matches(grid(2, "shears", "wooden_pickaxe"), null));
        assertFalse(repair.matches(grid(2, "stick", "shears", "wooden_pickaxe", "stick"), null));
    }

    @Test
    void durabilityEntryNoStackSatisfies() {
        FunctionalShapelessRecipe repair = recipe(recipes, "repair");
        // The shears fill their ingredient, but @139 leaves 238 - 139 = 99, under the rule's 100.
        assertFalse(repair.matches(grid(3, "stick", "shears@139", "wooden_pickaxe"), null));
    }

    @Test
    void resultFromClampsAtZeroAndNeitherResultIsRejected() {
        CraftingInput input = grid(2, "diamond", "wooden_pickaxe@30");
        FunctionalShapelessRecipe overfill = recipe(recipes, "overfill");
        // resultFrom takes precedence over result, and the damage clamps at 0 instead of going
        // negative, so the pickaxe prints with no @.
        assertEquals("wooden_pickaxe", overfill.assemble(input).toString());
        assertEquals(2, recipes.getRecipes().size());
        assertTrue(recipes.getRecipes().stream().noneMatch(h -> h.id().toString().equals("dordabex:no_result")));
    }

    @Test
    void stacksGiveTheOneItemTaken(@TempDir Path dir) throws IOException {
        // The replacements make the stick both kept and the stack the result is copied from. The
        // shears keep their rule but are no longer kept.
        TestPacks.write(dir, "sticks", REPAIR.replace("'shears'}]", "'stick'}]").replace("'wooden_pickaxe'}", "'stick'}"));
        FunctionalShapelessRecipe sticks = recipe(TestPacks.load(dir), "sticks");
        CraftingInput input = grid(3, "stick*3", "shears@100", "wooden_pickaxe@50");
        // From a stack of three, the result and the kept remainder are one stick each.
        assertEquals("stick", sticks.assemble(input).toString());
        assertEquals("[stick, -, -]", sticks.getRemainingItems(input).toString());
    }

    @Test
    void streamCodecRoundTrip() {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        FunctionalShapelessRecipe.SERIALIZER.streamCodec().encode(buf, recipe(recipes, "repair"));
        FunctionalShapelessRecipe decoded = FunctionalShapelessRecipe.SERIALIZER.streamCodec().decode(buf);
        assertTrue(decoded.matches(REPAIR_GRID, null));
        assertFalse(decoded.matches(grid(3, "stick", "shears@139", "wooden_pickaxe"), null));
        assertEquals("wooden_pickaxe@19", decoded.assemble(REPAIR_GRID).toString());
        // After decoding, the kept shears still stay in cell 4.
        assertEquals("[-, -, -, -, shears@100, -, -, -, -]", decoded.getRemainingItems(REPAIR_GRID).toString());
    }
}
