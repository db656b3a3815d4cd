/*
 * Stand-in for the Cocos2d-x GL view: a plain SurfaceView without a renderer.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.SurfaceView;

public class Cocos2dxGLSurfaceView extends SurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
