/*
 * Shows a slideshow full screen. The slideshow, both metric contexts and the start photo index
 * come from the intent extras, and the slideshow's full-screen effect picks the enter and exit
 * transitions. onResume reports the photo now shown to analytics and onDestroy flushes that
 * report. Flow state is saved with the instance and restored in onCreate.
 */
package com.galdaro.visor.activities;

import android.os.Bundle;
import android.view.WindowManager;

import com.a.a.b_2;
import com.galdaro.visor.R;
import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.metric.context.IssueContext;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.util.AnimationUtils2;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.views.pageitems.slideshow.IPVSlideShowView;
import com.galdaro.visor.xml.objects.SlideShow;

/**
 * Activity mostrando las imagenes de la galeria a pantalla completa
 * con animaciones de transicion configurables.
 */
public class IPVSlideShowFullScreen extends MetricFragmentActivity {
    private SlideShow slideShow;
    private PubContext publicationContext;
    private IssueContext issueContext;
    private IPVSlideShowView slideShowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {

            // Restored before the extras are read, so the flow state is in place for the rest of
            // setup.
            VisorApp.getFlowManager().restoreState(savedInstanceState);
        }

        // dismiss status bar
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // obtain params
        Bundle params = getIntent().getExtras();
        // The extras must be present; params is used without a null check.
        slideShow = params.getParcelable("SLIDE_SHOW");
        issueContext = (IssueContext) params.getSerializable("ISSUE_CTX");
        publicationContext = (PubContext) params.getSerializable("PUB_CTX");
        // With no index given, the show starts at photo 0.
        int startIndex = params.getInt("START_PHOTO_INDEX");

        // DISSOLVE fades in, and FLIP and SWIPEU share the slide-in. Any other effect keeps the
        // default transition.
        switch (slideShow.getFullscreenFx()) {

            case DISSOLVE: {

                AnimationUtils2.overrideTransition(this, R.anim.dissolve_in, R.anim.hold);
                break;
            }

            case FLIP:
            case SWIPEU: {
                AnimationUtils2.overrideTransition(this, R.anim.slide_in, R.anim.hold);
                break;
            }
        }

        slideShowView = new IPVSlideShowView(getBaseContext(), slideShow, new SlideShowViewCallback(this), false);
        // The start photo is set before the view is attached, so the first frame already shows it.
        slideShowView.setCurrentPhoto(startIndex);
        setContentView(slideShowView);
    }

    @Override
    protected void onDestroy() {

        // page under course ... when exiting
        AnalyticsEvents.flushFullscreenSlideShow();

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();

        b_2.a("IPVSlideShowFullScreen  [ " + DisplayUtils.getOrientationName() + " ]");
        // page under course ... when visiting
        AnalyticsEvents.sendFullscreenSlideShow(publicationContext, slideShow, slideShowView.getCurrentPhotoIndex());
    }

    @Override
    protected void onPause() {

        // The exit transition is read from the same extra as in onCreate: dissolve out, or slide
        // out for FLIP and SWIPEU, with the default for other effects.
        SlideShow slideShow = getIntent().getExtras().getParcelable("SLIDE_SHOW");

        switch (slideShow.getFullscreenFx()) {

            case DISSOLVE: {
                AnimationUtils2.overrideTransition(this, R.anim.hold, R.anim.dissolve_out);
                break;
            }

            case FLIP:
            case SWIPEU: {
                AnimationUtils2.overrideTransition(this, R.anim.hold, R.anim.slide_out);
                break;
            }
        }

        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState in onCreate.
        VisorApp.getFlowManager().saveState(outState);
    }

}
