/*
 * Checks the client side as the launcher wires it: the config screen opened by the "config"
 * command, and the slots JeiRuntime records for each of the mod's recipes.
 */
package com.dordabex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordabex.FunctionalRecipes;
import com.dordabex.TestPacks;
import com.dordabex.config.FrConfig;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import mezz.jei.library.JeiRuntime;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Mod Menu config screen and the JEI layouts, as the launcher joins them. */
class ClientTest {

    @Test
    void configScreenTogglesSavesAndCloses(@TempDir Path dir) {
        Launcher game = Launcher.start(dir);
        // The option is a static field shared with other tests, so it is reset before the button
        // is pressed.
        FrConfig.alwaysConvertZombieVillager = false;
        game.run("config");
        List<Button> buttons = Minecraft.getInstance().screen.children();
        buttons.get(0).onPress();
        assertTrue(FrConfig.alwaysConvertZombieVillager);
        assertEquals("僵尸村民总是转化：开", buttons.get(0).getMessage().getString());
        // Clearing the field and then loading shows that the press also saved true to the file.
        FrConfig.alwaysConvertZombieVillager = false;
        FrConfig.load();
        assertTrue(FrConfig.alwaysConvertZombieVillager);
        buttons.get(1).onPress();
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void jeiLaysOutBothRecipeTypes(@TempDir Path dir) throws IOException {
        TestPacks.write(dir, "chisel", TestPacks.CHISEL);
        TestPacks.write(dir, "cut", TestPacks.CUT);
        JeiRuntime jei = Launcher.start(dir).jei;
        // Inputs sit at 1 plus 18 per column and per row, and the result sits at 95,19. The kept
        // shears and the returned pickaxe follow as extra outputs in the row at y 40.
        assertEquals("[INPUT 1,1 [shears@119], INPUT 19,1 [iron_pickaxe], INPUT 1,19 [milk_bucket], INPUT 19,19 [iron_ingot], "
                + "OUTPUT 95,19 [iron_nugget*9], OUTPUT 75,40 [shears@119], OUTPUT 95,40 [iron_pickaxe]]",
                jei.layouts.get(FunctionalRecipes.id("chisel")).toString());
        // Three shapeless ingredients get two columns from their count, so the second stick wraps
        // to 1,19.
        assertEquals("[INPUT 1,1 [shears], INPUT 19,1 [stick], INPUT 1,19 [stick], "
                + "OUTPUT 95,19 [diamond], OUTPUT 75,40 [shears], OUTPUT 95,40 [flint_and_steel]]",
                jei.layouts.get(FunctionalRecipes.id("cut")).toString());
    }

    @Test
    void jeiAddsNothingWithoutFunctionalRecipes(@TempDir Path dir) {
        assertTrue(Launcher.start(dir).jei.layouts.isEmpty());
    }
}
