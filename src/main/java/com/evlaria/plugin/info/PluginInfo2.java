/*
 * Holds a plugin's path, which PluginClassLoader uses as its asset path.
 */
package com.evlaria.plugin.info;

public class PluginInfo2
{
    private String path;

    public String getPath()
    {
        return path;
    }
}
