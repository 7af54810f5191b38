// Stand-in for Fabric Loader's ModInitializer (no registry here serves Fabric Loader): the "main" entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
