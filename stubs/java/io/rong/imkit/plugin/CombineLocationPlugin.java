// Stand-in for RongCloud IMKit's CombineLocationPlugin (host: IM server SDK): the send-a-location plugin.
package io.rong.imkit.plugin;

public class CombineLocationPlugin implements IPluginModule {
}
