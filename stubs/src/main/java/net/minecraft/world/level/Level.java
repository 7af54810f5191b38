// Stand-in for Minecraft's Level (no registry here serves Minecraft): recipes, difficulty, random and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;

public abstract class Level {
    public final List<Entity> entities = new ArrayList<>();
    private final RecipeManager recipes;
    private final Random random = new Random();
    private Difficulty difficulty = Difficulty.NORMAL;

    protected Level(RecipeManager recipes) {
        this.recipes = recipes;
    }

    public RecipeManager recipeAccess() {
        return recipes;
    }

    /**
     * Returns a java.util.Random here, where Minecraft's Level returns a RandomSource.
     */
    public Random getRandom() {
        return random;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }
}
