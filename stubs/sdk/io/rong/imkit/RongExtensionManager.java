// Stand-in for Rong Cloud's io.rong.imkit.RongExtensionManager (IM UI kit, not served): the extension modules whose
// plugins every conversation input area (RongExtension) shows.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static final RongExtensionManager sInstance = new RongExtensionManager();
    private final List<DefaultExtensionModule> mModules = new ArrayList<>();

    public static RongExtensionManager getInstance() {
        return sInstance;
    }

    public void registerExtensionModule(DefaultExtensionModule module) {
        mModules.add(module);
    }

    public List<DefaultExtensionModule> getExtensionModules() {
        return mModules;
    }
}
