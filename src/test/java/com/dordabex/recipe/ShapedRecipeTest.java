/*
 * Tests the mod's shaped recipe as loaded from datapack files. It covers matching at an offset,
 * empty blank and outside cells, both durability modes, remaining items for kept cells, and a
 * network round trip. The files are loaded once into a static manager shared by every test, next
 * to three broken variants whose rejection must leave the good recipe loaded. In the cell
 * notation, @n is damage taken: an iron pickaxe with 250 durability has 200 left at @50.
 */
package com.dordabex.recipe;

import static com.dordabex.TestPacks.grid;
import static com.dordabex.TestPacks.recipe;
import static net.fabricmc.loader.impl.Launcher.parseStack;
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

class ShapedRecipeTest {
    /** A 2x2 pattern: a kept pickaxe with exactly 200 durability left, a stick, a milk bucket, an unkeyed cell. */
    static final String HAMMER = """
            {'type': 'dordabex:crafting_shaped', 'pattern': ['PS', 'M.'],
             'key': {'P': 'minecraft:iron_pickaxe', 'S': 'stick', 'M': 'milk_bucket'}, 'keep': ['P'],
             'durability': {'P': {'mode': 'exact', 'remaining': 200}}, 'result': {'id': 'diamond', 'count': 2}}""";
    /** The pattern at offset (1, 1) of a 3x3 grid. */
    static final CraftingInput AT_OFFSET = grid(3, "-", "-", "-", "-", "iron_pickaxe@50", "stick", "-", "milk_bucket", "-");

    static RecipeManager recipes;

    @BeforeAll
    static void load(@TempDir Path dir) throws IOException {
        TestPacks.write(dir, "hammer", HAMMER);
        // Each variant breaks one build rule: no rows, rows of unequal length, or a key longer
        // than one character.
        TestPacks.write(dir, "empty_pattern", HAMMER.replace("['PS', 'M.']", "[]"));
        TestPacks.write(dir, "unequal_rows", HAMMER.replace("['PS', 'M.']", "['PS', 'M']"));
        TestPacks.write(dir, "long_key", HAMMER.replace("'S': 'stick'", "'SS': 'stick'"));
        recipes = TestPacks.load(dir);
    }

    @Test
    void datapackRecipeMatchesItsGridAndAssembles() {
        FunctionalShapedRecipe hammer = recipe(recipes, "hammer");
        assertTrue(hammer.matches(AT_OFFSET, null));
        assertEquals("diamond*2", hammer.assemble(AT_OFFSET).toString());
        // Here the stick sits in P's cell and the pickaxe in S's, so no placement fits.
        assertFalse(hammer.matches(grid(2, "stick", "iron_pickaxe@50", "milk_bucket", "-"), null));
    }

    @Test
    void buildRejectionsSkipOnlyTheirFile() {
        assertEquals(1, recipes.getRecipes().size());
        assertEquals("dordabex:hammer", recipes.getRecipes().iterator().next().id().toString());
    }

    @Test
    void blankAndOutsideCellsMustBeEmpty() {
        FunctionalShapedRecipe hammer = recipe(recipes, "hammer");
        // The extra stick lands in cell 8, the pattern's blank '.' cell, which must stay empty.
        assertFalse(hammer.matches(grid(3, "-", "-", "-", "-", "iron_pickaxe@50", "stick", "-", "milk_bucket", "stick"), null));
        // Cell 0 lies outside the pattern placed at (1, 1) and must still be empty.
        assertFalse(hammer.matches(grid(3, "stick", "-", "-", "-", "iron_pickaxe@50", "stick", "-", "milk_bucket", "-"), null));
    }

    @Test
    void exactRuleAgainstAtLeast() {
        FunctionalShapedRecipe hammer = recipe(recipes, "hammer");
        // Under the exact rule, @49 leaves 201 instead of 200 and fails.
        assertFalse(hammer.matches(grid(2, "iron_pickaxe@49", "stick", "milk_bucket", "-"), null));
        assertTrue(hammer.matches(grid(2, "iron_pickaxe@50", "stick", "milk_bucket", "-"), null));
        DurabilityRule atLeast = new DurabilityRule("at_least", 200);
        // at_least 200 accepts 201 left and rejects 199. A stick, which has no durability, fails.
        assertTrue(DurabilityRule.test(parseStack("iron_pickaxe@49"), atLeast));
        assertFalse(DurabilityRule.test(parseStack("iron_pickaxe@51"), atLeast));
        assertFalse(DurabilityRule.test(parseStack("stick"), atLeast));
    }

    @Test
    void remainingItemsKeepTheKeepCell(@TempDir Path dir) throws IOException {
        FunctionalShapedRecipe hammer = recipe(recipes, "hammer");
        // The list covers all nine cells: the kept pickaxe stays undamaged, the stick is used up,
        // and the milk bucket leaves its bucket.
        assertEquals("[-, -, -, -, iron_pickaxe@50, -, -, bucket, -]", hammer.getRemainingItems(AT_OFFSET).toString());
        TestPacks.write(dir, "hammer", HAMMER.replace("['P']", "['P', 'S']"));
        FunctionalShapedRecipe keepsSticks = recipe(TestPacks.load(dir), "hammer");
        // Keeping S turns the stack of three sticks into one stick, the one item the craft took.
        assertEquals("[iron_pickaxe@50, stick, bucket, -]",
                keepsSticks.getRemainingItems(grid(2, "iron_pickaxe@50", "stick*3", "milk_bucket", "-")).toString());
    }

    @Test
    void streamCodecRoundTrip() {
        FunctionalShapedRecipe hammer = recipe(recipes, "hammer");
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        // Encoding and decoding through the buffer must keep the pattern, the durability rule, the
        // result and the kept cell, as the four checks show.
        FunctionalShapedRecipe.SERIALIZER.streamCodec().encode(buf, hammer);
        FunctionalShapedRecipe decoded = FunctionalShapedRecipe.SERIALIZER.streamCodec().decode(buf);
        assertTrue(decoded.matches(AT_OFFSET, null));
        assertFalse(decoded.matches(grid(2, "iron_pickaxe@49", "stick", "milk_bucket", "-"), null));
        assertEquals("diamond*2", decoded.assemble(AT_OFFSET).toString());
        assertEquals(hammer.getRemainingItems(AT_OFFSET).toString(), decoded.getRemainingItems(AT_OFFSET).toString());
    }
}
