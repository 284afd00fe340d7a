// Stand-in for RongCloud IMKit's ImagePlugin (host: IM server SDK): the send-a-picture plugin.
package io.rong.imkit.plugin;

public class ImagePlugin implements IPluginModule {
}
