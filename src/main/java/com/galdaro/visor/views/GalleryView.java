/*
 * Shows one Slide as a full-parent image with its caption pinned to the bottom. The image string
 * is taken from the slide, turned into a file URL under the flow context's page URL when it is not
 * already a valid URL, and shown at once from the loader's memory cache or else fetched while a
 * centred spinner is visible. Two fade animations report to this view, which tracks whether one is
 * running and clears the caption when one ends while the title is marked visible. Only the Slide
 * constructor builds these children; the other constructors leave an empty layout.
 */
package com.galdaro.visor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaro.visor.R;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.xml.objects.Slide;

public class GalleryView extends RelativeLayout implements AnimationListener {

	private ImageView imageView;
	private TextView titleView;

	Slide slide;
	ProgressBar progressBar;
	Animation fadeInAnimation, fadeOutAnimation;
	/**
	 * A boxed Boolean that only the Slide constructor sets to false; onAnimationEnd unboxes it.
	 */
	Boolean titleVisible;
	boolean animating;
	private boolean useTopTitle;

	public GalleryView(Context context) {
		super(context);
	}

	/**
	 * useTopTitle selects the slide's src image with the ImageView's default scaling; otherwise it
	 * selects the full-size image, scaled CENTER_INSIDE.
	 */
	public GalleryView(Context context, Slide slide, boolean useTopTitle) {
		super(context);
		this.slide = slide;
		this.useTopTitle = useTopTitle;
		titleVisible = false;
		initView();
	}

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initView() {
		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.TRANSPARENT);

		// The image is added before the title, so the RelativeLayout draws the caption above it.
		loadAnimations();
		loadImage();
		setupTitle();
	}

	private void loadAnimations() {
		fadeInAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.fade_in);
		fadeInAnimation.setAnimationListener(this);
		fadeOutAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.fade_out);
		fadeOutAnimation.setAnimationListener(this);
	}

	/**
	 * Hides the spinner only if one was ever created, and clears the background again before the
	 * bitmap is shown.
	 */
	final void showBitmap(Bitmap bitmap) {
		if (progressBar != null) {
			progressBar.setVisibility(GONE);
		}
		setBackgroundColor(Color.TRANSPARENT);
		imageView.setImageBitmap(bitmap);
	}

	private void loadImage() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView = new ImageView(getContext());
		imageView.setLayoutParams(layoutParams);
		if (!useTopTitle)
			imageView.setScaleType(ScaleType.CENTER_INSIDE);

		addView(imageView);

		String image = "";

		if (useTopTitle) {
			image = slide.getSrc().toString();
		} else {
			image = slide.getFullSize().toString();
		}

		if (!URLUtil.isValidUrl(image)) {
			image = "file://" + VisorApp.getFlowContext().getPageUrl() + image;
		}

		if (image != null) {
			// The cache lookup uses the same string later passed to loadImageUrl, so a hit shows
			// the bitmap without ever creating the spinner.
			Bitmap bitmap = (Bitmap) ImageLoaderHelper.getImageLoader().getMemoryCache().get(image);
			if (bitmap != null) {
				showBitmap(bitmap);
			} else {
				showProgress();
				ImageLoaderHelper.loadImageUrl(image, new GalleryImageLoadingListener(this));
			}
		}

	}

	private void showProgress() {
		// The spinner is created and added once; later calls reuse it.
		if (progressBar == null) {
			progressBar = new ProgressBar(getContext());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			progressBar.setLayoutParams(params);
			addView(progressBar);
		}
	}

	private void setupTitle() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleView = new TextView(getContext());
		titleView.setPadding(15, 15, 15, 15);
		titleView.setLayoutParams(params);
		// COMPLEX_UNIT_PX is used because getDimension already returns pixels, so the size is not
		// scaled a second time.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.gallery_title_size));
		titleView.setTextColor(Color.WHITE);
		titleView.setOnClickListener(new GalleryClickListener(this));
		titleView.setText(slide.getCaption());
		addView(titleView);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The caption text is emptied after any fade ends while titleVisible is true, whichever
		// animation it was.
		if (titleVisible) {
			titleView.setText("");
		}
		animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		animating = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the slide, bitmap and title references on detach; titleView is null afterwards.
		slide = null;
		imageView.setImageBitmap(null);
		titleView = null;
		super.onDetachedFromWindow();
	}
}
