// Stand-in for Rong Cloud's io.rong.imkit.DefaultExtensionModule (IM UI kit, not served): an extension module of the
// conversation input area; the kit's own offers no plugins and no emoticon tabs, the app's subclasses add theirs.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class DefaultExtensionModule {

    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return new ArrayList<>();
    }

    public List<IEmoticonTab> getEmoticonTabs() {
        return new ArrayList<>();
    }
}
