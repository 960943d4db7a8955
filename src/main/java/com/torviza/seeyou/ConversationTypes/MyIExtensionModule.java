/*
 * Builds the chat plugin panel from the library defaults plus the location, file, topic and
 * small-video entries. It then removes some default entries, depending on the "identity" value
 * saved in shared preferences.
 */
package com.torviza.seeyou.ConversationTypes;

import android.util.Log;

import com.torviza.seeyou.utils.SharedPreferencesUtils;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.Iterator;
import java.util.List;

/**
 * 目的是扩展插件面板
 */
public class MyIExtensionModule extends DefaultExtensionModule {


    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        ConversationFileManager mconversationFileManger = new ConversationFileManager(  RongContext.getInstance());
        ConversationTopic mconversationTopic = new ConversationTopic(RongContext.getInstance());
        ConversationSmallVodioModule mconversationSmallVodioModule = new ConversationSmallVodioModule(RongContext.getInstance());
        // A missing preference reads as "", which takes the non-"SHOW_GIRL" branch below.
        String  mIdentity = (String) SharedPreferencesUtils.getParam(RongContext.getInstance(), "identity", "");
        //都添加这些插件
        pluginModules.add( new BaiDuLocationPlugin ());
        pluginModules.add(mconversationFileManger);
        pluginModules.add(mconversationTopic);
        pluginModules.add(mconversationSmallVodioModule);
        // Entries are removed through the iterator so the list can shrink while it is walked;
        // removing through the list itself during this loop would throw
        // ConcurrentModificationException.
        Iterator<IPluginModule> it = pluginModules.iterator();
        //是女孩只隐藏文件按钮，否则还隐藏音频和视频
        while(it.hasNext()){
            IPluginModule plugin = it.next();
            Log.e("布局管理类", "布局管理类2：" + mIdentity);
            // With "SHOW_GIRL" only the library FilePlugin is dropped, and any other value also
            // drops AudioPlugin and VideoPlugin. The custom entries added above are not instances
            // of these classes, so they always stay.
            if (mIdentity != null && "SHOW_GIRL".equals(mIdentity)) {
                if (plugin instanceof FilePlugin) {//隐藏“文件”
                    it.remove();
                }
            } else {
               if (plugin instanceof FilePlugin || plugin instanceof AudioPlugin
                       || plugin instanceof  VideoPlugin ) {//隐藏“文件” 和 音频，拍摄
               it.remove();
               }
               }



        }
        return pluginModules;

    }



    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return super.getEmoticonTabs();

    }
}
