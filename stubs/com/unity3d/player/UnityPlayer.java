package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for Unity's player view: an empty view where the game would render. Creating it makes
 * its activity the current one, as the Unity engine does.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    /**
     * Draws nothing and starts no engine, unlike Unity's UnityPlayer, which runs the game in this
     * view.
     */
    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }
}
