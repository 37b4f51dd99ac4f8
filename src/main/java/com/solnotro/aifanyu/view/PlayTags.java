package com.solnotro.aifanyu.view;

/**
 * Play tag of the video players in the user homepage list.
 */
public class PlayTags {
    /**
     * One shared constant, so every player in that list is given the same tag.
     */
    public static final String TAG = "UserHomepageList";
}
