/*
 * Stand-in for GalleryFinal's GalleryFinal entry class (library not served by any registry): the
 * app only initialises it; the configuration is kept for the process.
 */
package cn.finalteam.galleryfinal;

public class GalleryFinal {

    private static CoreConfig coreConfig;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }
}
