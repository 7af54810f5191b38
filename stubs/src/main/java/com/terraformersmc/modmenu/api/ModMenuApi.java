// Stand-in for Mod Menu's ModMenuApi (no registry here serves Mod Menu): the "modmenu" entrypoint.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
