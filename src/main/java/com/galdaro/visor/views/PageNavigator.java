package com.galdaro.visor.views;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Chrome client that shows the video of a web view full screen: the custom view the web view
 * hands over is put into the video layout, and the view it covers is hidden until the video is
 * closed (by the page, by the end of the video or by the back key).
 */
public class PageNavigator extends WebChromeClient {

    private final View nonVideoView;
    private final ViewGroup videoLayout;
    private BooleanCallback fullscreenListener;

    private View videoView;
    private CustomViewCallback videoCallback;
    private int videoLayoutVisibility;

    public PageNavigator(View nonVideoView, ViewGroup videoLayout) {
        this.nonVideoView = nonVideoView;
        this.videoLayout = videoLayout;
    }

    /**
     * The listener is told true when the video goes full screen and false when it leaves it.
     */
    public void setFullscreenListener(BooleanCallback listener) {
        fullscreenListener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoCallback = callback;
        videoLayoutVisibility = videoLayout.getVisibility();
        nonVideoView.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (fullscreenListener != null) {
            fullscreenListener.onChanged(true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null) {
            return;
        }
        videoLayout.removeView(videoView);
        videoLayout.setVisibility(videoLayoutVisibility);
        nonVideoView.setVisibility(View.VISIBLE);
        videoView = null;
        CustomViewCallback callback = videoCallback;
        videoCallback = null;
        callback.onCustomViewHidden();
        if (fullscreenListener != null) {
            fullscreenListener.onChanged(false);
        }
    }

    /**
     * Closes the full screen video. Returns true when there was one to close.
     */
    public boolean onBackPressed() {
        if (videoView == null) {
            return false;
        }
        onHideCustomView();
        return true;
    }
}
