// Stand-in for JEI's RecipeIngredientRole (no registry here serves JEI).
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT
}
