// Stand-in for NeoForge 21.1's ModList: the loaded mods.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<ModContainer> mods = new ArrayList<>();

    public static ModList get() { return INSTANCE; }

    public List<ModContainer> getMods() { return mods; }

    void add(ModContainer container) { mods.add(container); }

    private ModList() {}
}
