// Stand-in for RongCloud IMKit's DefaultExtensionModule (host: IM server SDK): the kit's own plugins.
package io.rong.imkit;

import io.rong.imkit.plugin.CombineLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return new ArrayList<>(Arrays.<IPluginModule>asList(new ImagePlugin(), new CombineLocationPlugin()));
    }
}
