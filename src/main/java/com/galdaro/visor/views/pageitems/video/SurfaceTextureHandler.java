/*
 * Wraps the TextureView's SurfaceTexture in a Surface once it is available and stores it on the
 * view. startPlayback and ActivityResultHandler hand that Surface to the play service.
 */
package com.galdaro.visor.views.pageitems.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class SurfaceTextureHandler implements TextureView.SurfaceTextureListener {
    final VideoView14 videoView;

    SurfaceTextureHandler(VideoView14 videoView14) {
        this.videoView = videoView14;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfacetexture, int i, int j) {
        videoView.surface = new Surface(surfacetexture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfacetexture, int i, int j) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfacetexture) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfacetexture) {

    }
}
