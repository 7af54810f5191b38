// Stand-in for JEI's IFocusGroup (no registry here serves JEI): the stand-in has no focus.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
