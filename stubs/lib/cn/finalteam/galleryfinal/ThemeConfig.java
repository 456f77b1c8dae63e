/*
 * Stand-in for GalleryFinal's ThemeConfig (library not served by any registry): the app only
 * passes ThemeConfig.DEFAULT to CoreConfig.Builder, so this holds no theme values.
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    public static final ThemeConfig DEFAULT = new ThemeConfig();

    private ThemeConfig() {
    }
}
