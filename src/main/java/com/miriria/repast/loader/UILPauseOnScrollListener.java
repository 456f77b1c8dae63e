/*
 * Maps GalleryFinal's pause and resume hooks onto the shared Universal Image Loader singleton, so
 * pausing holds back its display tasks for every view, not only the gallery grid.
 */
package com.miriria.repast.loader;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/**
 * Pauses Universal Image Loader while GalleryFinal's grid scrolls or flings.
 */
public class UILPauseOnScrollListener extends PauseOnScrollListener {

    public UILPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        ImageLoader.getInstance().resume();
    }

    @Override
    public void pause() {
        ImageLoader.getInstance().pause();
    }
}
