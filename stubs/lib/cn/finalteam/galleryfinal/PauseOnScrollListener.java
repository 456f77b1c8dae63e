/*
 * Stand-in for GalleryFinal's PauseOnScrollListener (library not served by any registry): what
 * the app's loader/UILPauseOnScrollListener extends to pause and resume image loading while the
 * gallery scrolls.
 */
package cn.finalteam.galleryfinal;

public abstract class PauseOnScrollListener {

    /**
     * Both flags are ignored here, unlike GalleryFinal, which pauses loading by them while
     * scrolling or flinging.
     */
    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
    }

    public abstract void resume();

    public abstract void pause();
}
