/*
 * Runs crafting end to end. Before each test, start writes datapack recipes into a fresh temporary
 * game directory and only then starts the launcher, so all three recipes are loaded for every
 * test. Each crafting test fills the 3x3 grid, takes the result through the result slot, and
 * compares the printed result, grid and inventory. The last test instead sets the static config
 * flag and has a zombie kill a villager.
 */
package com.dordabex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordabex.config.FrConfig;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Taking a crafted result through ResultSlot.onTake, and the zombie's kill, with the mixins applied. */
class CraftingTakeTest {
    Launcher game;

    @BeforeEach
    void start(@TempDir Path dir) throws IOException {
        TestPacks.write(dir, "chisel", TestPacks.CHISEL);
        TestPacks.write(dir, "cut", TestPacks.CUT);
        // back uses a diamond and a stick and returns that stick with damageAmount 1, which tests
        // a return taken from a stack.
        TestPacks.write(dir, "back", """
                {'type': 'dordabex:crafting_shapeless', 'ingredients': ['diamond', 'stick'],
                 'returns': [{'item': {'id': 'stick'}, 'damageAmount': 1}], 'result': {'id': 'iron_nugget'}}""");
        game = Launcher.start(dir);
    }

    private String take(String... cells) {
        game.run(cells);
        ItemStack result = game.result.getItem();
        // The grid is read after onTake, so it shows what was used, kept or left behind as a
        // remainder.
        game.result.onTake(game.player, result);
        List<ItemStack> grid = new ArrayList<>();
        for (int i = 0; i < 9; i++) grid.add(game.grid.getItem(i));
        return result + " " + grid;
    }

    private String inventory() {
        return game.player.getInventory().items.stream().filter(s -> !s.isEmpty()).toList().toString();
    }

    @Test
    void shapedKeepsConsumesAndReturns() {
        // The chisel pattern sits at offset (1, 1). The kept shears stay in their cell. The
        // pickaxe comes back to the inventory with 100 + 10 = 110 damage. The milk bucket leaves
        // its bucket, and one of three ingots is used.
        assertEquals("iron_nugget*9 [-, -, -, -, shears@5, -, -, bucket, iron_ingot*2]",
                take("grid", "-", "-", "-", "-", "shears@5", "iron_pickaxe@100", "-", "milk_bucket", "iron_ingot*3"));
        assertEquals("[iron_pickaxe@110]", inventory());
        // Here 240 + 10 reaches the iron pickaxe's full 250 durability, and the unchanged
        // inventory shows that no pickaxe comes back.
        take("grid", "shears", "iron_pickaxe@240", "-", "milk_bucket", "iron_ingot", "-", "-", "-", "-");
        assertEquals("[iron_pickaxe@110]", inventory());
    }

    @Test
    void shapedReturnIsDroppedWhenTheInventoryIsFull() {
        // 36 stacks of 64 diamonds leave no room, so the returned pickaxe must go to the player's
        // drops.
        for (int i = 0; i < 36; i++) game.player.getInventory().add(new ItemStack(Items.DIAMOND, 64));
        take("grid", "shears", "iron_pickaxe@100", "-", "milk_bucket", "iron_ingot", "-", "-", "-", "-");
        assertEquals("[iron_pickaxe@110]", game.player.drops.toString());
    }

    @Test
    void shapelessKeepsStacksWhereverTheySit() {
        assertEquals("diamond [-, -, -, -, shears@7, -, -, -, -]",
                take("grid", "stick", "-", "-", "-", "shears@7", "-", "-", "-", "stick"));
        assertEquals("[flint_and_steel]", inventory());
    }

    @Test
    void returnFromAStackGivesBackTheOneItemTaken() {
        assertEquals("iron_nugget [-, stick*4, -, -, -, -, -, -, -]",
                take("grid", "diamond", "stick*5", "-", "-", "-", "-", "-", "-", "-"));
        assertEquals("[stick]", inventory());
    }

    @Test
    void unmatchedGridTakesTheVanillaWay() {
        // No recipe matches, so the result is empty, yet taking still uses one item per cell: the
        // bucket remains and one diamond is left.
        assertEquals("- [bucket, -, -, -, -, -, -, -, diamond]",
                take("grid", "milk_bucket", "-", "-", "-", "-", "-", "-", "-", "diamond*2"));
    }

    @Test
    void zombieConvertsAtEasyOnlyWithTheFlag() {
        game.level.setDifficulty(Difficulty.EASY);
        for (boolean flag : new boolean[]{true, false}) {
            FrConfig.alwaysConvertZombieVillager = flag;
            Villager villager = new Villager(game.level);
            game.level.entities.add(villager);
            // killedEntity's result is the inverse of the flag. removeIf both detects the zombie
            // villager and clears it before the next round.
            assertEquals(!flag, new Zombie(game.level).killedEntity(game.level, villager, new DamageSource()));
            assertEquals(flag, game.level.entities.removeIf(e -> e instanceof ZombieVillager));
        }
    }
}
