// Stand-in for RongCloud IMKit's IPluginModule (host: IM server SDK): an entry of the chat input's plugin panel.
package io.rong.imkit.plugin;

public interface IPluginModule {
}
