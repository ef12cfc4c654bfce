package com.ZaldaVo.animals.birds.wallpaper;

/**
 * The config node kept in the database and under "pitcairn": its version and the config itself.
 */
public class shaurav {
    public long abnormal;
    public complete axis;

    public shaurav() {
    }
}
