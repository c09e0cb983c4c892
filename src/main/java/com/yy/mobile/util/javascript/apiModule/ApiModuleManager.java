package com.yy.mobile.util.javascript.apiModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The modules of one bridge by name; read from the page's thread, changed from the host's.
 */
public class ApiModuleManager {
    private final Map<String, IApiModule> modules = new ConcurrentHashMap<>();

    public void addModule(IApiModule module) {
        // A module with a name already present replaces the earlier one without releasing it.
        modules.put(module.moduleName(), module);
    }

    public void removeModuleByName(String name) {
        if (name != null) {
            modules.remove(name);
        }
    }

    public IApiModule getModule(String name) {
        // ConcurrentHashMap throws on a null key, so null reads as absent.
        return name == null ? null : modules.get(name);
    }

    public void release() {
        for (IApiModule module : modules.values()) {
            module.release();
        }
        modules.clear();
    }
}
