package com.ZaldaVo.animals.birds.wallpaper;

/**
 * The config node kept in the database: its version and the config itself. The local copy keeps
 * them under "keyword" and "pitcairn".
 */
public class ConfigNode {
    public long abnormal;
    public Config axis;

    public ConfigNode() {
    }
}
