/*
 * Plain holder of twelve public String and five long fields, with no methods or checks.
 */
package com.ZaldaVo.animals.birds.wallpaper;

public class Config {
    public String casualty,vyomesh,delhi;
    public long cocktail,magistrate,limbs,unwrap,videos;
    public String smallest11,smallest12,smallest21,smallest22,smallest31,smallest32,smallest41,smallest42,notebook;
}
