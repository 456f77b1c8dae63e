package com.miriria.repast.base;

/**
 * Keys for the camera access token: Expires and AccessToken are preferences, AccessToken and Data
 * are also Intent extras for the video player.
 */
public enum Key {
    /**
     * Each constant's name is its key. Renaming one would leave values stored under the old name
     * unreachable.
     */
    Expires,
    AccessToken,
    Data
}
