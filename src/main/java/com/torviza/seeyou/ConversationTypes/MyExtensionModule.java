/*
 * Builds the chat plugin panel from the library's default plugins for the conversation type. It
 * then appends the topic, small-video and file entries, in that order, each built on the shared
 * RongContext.
 */
package com.torviza.seeyou.ConversationTypes;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 目的是扩展插件面板
 */
public class MyExtensionModule extends DefaultExtensionModule {


    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        pluginModules.add(new ConversationTopic(RongContext.getInstance()));
        pluginModules.add(new ConversationSmallVodioModule(RongContext.getInstance()));
        pluginModules.add(new ConversationFileManager(RongContext.getInstance()));
            return pluginModules;

}


}
