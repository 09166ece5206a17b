/*
 * Shows and hides an overlay object with property animators on API 11 and later, and lets movable
 * objects be dragged through a ScrollAnimator. Show and hide requests travel through the handler
 * as messages 1 and 2, which build and start the animators. The show and hide listeners then
 * update the animating and hidden fields. refresh reads those fields to decide whether a tap hides
 * the object or resets it and shows it again. Before the first draw, the pre-draw listener moves
 * the view to the show effect's start offset, and reset returns it there.
 */
package com.galdaro.visor.views.pageitems.layer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.slider.ScrollAnimator;
import com.galdaro.visor.xml.objects.ObjectOverlay;
import com.galdaro.visor.xml.objects.ShowEffect;

@TargetApi(11)
public class ObjectView11 extends ObjectView {

	protected boolean animating;
	/**
	 * showAnimator is built once and reused for every show, while hideAnimator is rebuilt on each
	 * hide so its target uses the current position.
	 */
	ObjectAnimator showAnimator, hideAnimator;
	/**
	 * Start offset along the show effect's axis, written by the pre-draw listener and 0 until
	 * then.
	 */
	float initialOffset;
	private Animator.AnimatorListener showListener = new ObjectView11ShowListener(ObjectView11.this),
			hideListener = new ObjectView11HideListener(ObjectView11.this);
	/**
	 * Handler(Callback) binds to the constructing thread's looper, so queued shows and hides run
	 * on that thread.
	 */
	Handler handler = new Handler(new ObjectView11MessageHandler(ObjectView11.this));
	ViewTreeObserver.OnPreDrawListener preDrawListener = new ObjectView11PreDrawListener(this);	
	/**
	 * Set by the hide listener on end or cancel and cleared by reset; refresh uses it to choose
	 * between hiding and showing again.
	 */
	boolean hidden = false;

	public ObjectView11(Context context, ObjectOverlay overlay, ViewPagerPageHost host) {
		super(context, overlay, host);
		objectId = String.valueOf(((ObjectOverlay)this.page).getId().intValue());
		applyInitialState();
		// If the observer is not alive, no start offset is ever computed and initialOffset stays
		// 0.
		if(getViewTreeObserver().isAlive())
			getViewTreeObserver().addOnPreDrawListener(preDrawListener);

		// The dragger starts with Integer.MAX_VALUE extremes; onSizeChanged reconfigures it from
		// the page scale, and reset sets its maximum bounds to the page size.
		dragger = new ScrollAnimator(((ObjectOverlay)this.page).getMovable(), this, Integer.MAX_VALUE, Integer.MAX_VALUE, -Integer.MAX_VALUE, -Integer.MAX_VALUE);
		dragger.setListener(new ObjectView11GestureListener(ObjectView11.this));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		if(dragger != null){
			dragger.reconfigure(this,pageScale.getPageHeight(),pageScale.getPageWidth(),pageScale.getOffsetX(),pageScale.getOffsetY(),pageScale.getZoom() / pageScale.getPivotScale());
		}
	}

	@Override
	protected void loadPrimary() {
		// The show is queued rather than started, so it runs on a later pass of the looper, and
		// onDetachedFromWindow can still drop it.
		Message m = handler.obtainMessage(1);
		handler.sendMessage(m);
	}

	/**
	 * Called for every hide, so targets use the current layout. For example, with width 100, X 50
	 * and translation 0, TO_LEFT gives translationX -150: X becomes -100 and the right edge sits
	 * at 0. Unknown effects fade to alpha 0 over 1 ms.
	 */
	final void prepareHideAnimator(){		
		switch (((ObjectOverlay)page).getHideFx()) {
		case TO_BOTTOM:
			hideAnimator = createPropertyAnimator(pageScale.getPageHeight(), "translationY", ((ObjectOverlay)page).getHideDelay(), ((ObjectOverlay)page).getHideFxTime());
			break;

		case TO_LEFT:
			hideAnimator = createPropertyAnimator(-(getWidth() + getX()), "translationX", ((ObjectOverlay)page).getHideDelay(), ((ObjectOverlay)page).getHideFxTime());
			break;

		case TO_RIGHT:
			hideAnimator = createPropertyAnimator(pageScale.getPageWidth(), "translationX", ((ObjectOverlay)page).getHideDelay(), ((ObjectOverlay)page).getHideFxTime());
			break;

		case TO_TOP:
			hideAnimator = createPropertyAnimator(-(getHeight() + getY()), "translationY", ((ObjectOverlay)page).getHideDelay(), ((ObjectOverlay)page).getHideFxTime());
			break;

		case DISSOLVE:
			hideAnimator = createFadeAnimator(0, ((ObjectOverlay)page).getHideDelay(), ((ObjectOverlay)page).getHideFxTime());
			break;

		default:
			hideAnimator = createFadeAnimator(0,((ObjectOverlay)page).getHideDelay(),1);
			break;
		}
		hideAnimator.addListener(hideListener);
	};

	/**
	 * Mirrors the hide targets for the slide effects and returns 0 for DISSOLVE and any other
	 * effect.
	 */
	final float computeStartOffset(){
		float offset;

		switch (((ObjectOverlay)page).getShowFx()) {
		case FROM_BOTTOM:
			offset = pageScale.getPageHeight();
			break;

		case FROM_LEFT:
			offset = -(getWidth() + getX());
			break;

		case FROM_RIGHT:
			offset = pageScale.getPageWidth();
			break;

		case FROM_TOP:
			offset = -(getHeight() + getY());
			break;

		default: 
			offset = 0;
			break;
		}
		return offset;
	};

	/**
	 * Every show animates to translation 0 or alpha 1 from the current value, so it relies on
	 * applyOffset or applyInitialState having placed the view first. The listener is added on each
	 * call, whether or not the animator was just built.
	 */
	final void prepareShowAnimator(){;
	if(showAnimator == null){
		switch (((ObjectOverlay)page).getShowFx()) {
		case FROM_BOTTOM:
			showAnimator = createPropertyAnimator(0, "translationY", ((ObjectOverlay)page).getShowDelay(), ((ObjectOverlay)page).getShowFxTime());		
			break;

		case FROM_LEFT:
			showAnimator = createPropertyAnimator(0, "translationX", ((ObjectOverlay)page).getShowDelay(), ((ObjectOverlay)page).getShowFxTime());		
			break;

		case FROM_RIGHT:
			showAnimator = createPropertyAnimator(0, "translationX", ((ObjectOverlay)page).getShowDelay(), ((ObjectOverlay)page).getShowFxTime());		
			break;

		case FROM_TOP:
			showAnimator = createPropertyAnimator(0, "translationY", ((ObjectOverlay)page).getShowDelay(), ((ObjectOverlay)page).getShowFxTime());		
			break;

		case DISSOLVE:
			showAnimator = createFadeAnimator(1, ((ObjectOverlay)page).getShowDelay(), ((ObjectOverlay)page).getShowFxTime());		
			break;

		default:
			showAnimator = createFadeAnimator(1,((ObjectOverlay)page).getShowDelay(),1);
			break;
		}
	}
	showAnimator.addListener(showListener);
	}

	/**
	 * DISSOLVE starts at alpha 0 so the show fades it in; FROM_LEFT takes X from initialOffset,
	 * which is still 0 when the constructor calls this.
	 */
	private void applyInitialState(){
		if(((ObjectOverlay)page).getShowFx() == ShowEffect.DISSOLVE){
			setAlpha(0);
		}
		else if(((ObjectOverlay)page).getShowFx() == ShowEffect.FROM_LEFT)
			setX(initialOffset);
	}

	@Override
	public void scheduleDelayedTask() {
		loadPrimary();
	}

	@Override
	protected void reset() {
		if(dragger != null)
			dragger.setMaxBounds(pageScale.getPageWidth(),pageScale.getPageHeight());
		hidden = false;
		animating = false;
		// Listeners are stripped before the animators are cancelled, so a cancel fires none of
		// them and the next show adds its listener once.
		if(showAnimator != null)
			showAnimator.removeAllListeners();
		if(hideAnimator != null)
			hideAnimator.removeAllListeners();
		if(showAnimator != null)
			showAnimator.cancel();
		if(hideAnimator != null)
			hideAnimator.cancel();
		// With both animators stopped, the view returns to its show start state, ready for
		// scheduleDelayedTask.
		applyInitialState();
		applyOffset();
	}

	@Override
	protected void loadOffline() {}

	@Override
	protected void loadOnline() {}

	ScrollAnimator dragger;

	@Override
	protected void onDetachedFromWindow() {		
		super.onDetachedFromWindow();	
		// No queued show or hide can start after the view leaves the window.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		boolean consumed;
		// A fixed object that neither animates nor holds items to tap returns false so the touch
		// reaches the views beneath it.
		if(((ObjectOverlay)page).isFixed() && !isAnimated() && !page.hasStaticChildren()){
			consumed = false;
		}
		else {
			if(!((ObjectOverlay)page).isFixed()){		
				// The interaction is recorded only once for each touch session, until
				// stopPlayback clears the flag.
				if(!touchRecorded){
					touchRecorded = true;
					recordInteraction();
				}
				consumed = dragger.onTouch(event);
			}
			else{
				consumed = super.onTouchEvent(event);
			}		
		}
		return consumed;
	}	

	private ObjectAnimator createFadeAnimator(float finalAlpha,int delay, int duration){
		ObjectAnimator oa = ObjectAnimator.ofFloat(this, "alpha", new float[]{getAlpha(),finalAlpha});
		oa.setStartDelay(delay);
		oa.setDuration(duration);
		return oa;
	}

	private boolean isAnimationRunning(){
		// The flag is set by the message handler before start, so a queued or starting animation
		// counts even when neither animator reports isRunning.
		boolean animating = this.animating;
		if(showAnimator != null)
			animating |= showAnimator.isRunning();
		if(hideAnimator != null)
			animating |= hideAnimator.isRunning();
		return animating;
	};

	final void applyOffset(){
		if(((ObjectOverlay)page).getShowFx() == ShowEffect.FROM_BOTTOM || ((ObjectOverlay)page).getShowFx() == ShowEffect.FROM_TOP)
			setTranslationY(initialOffset);
		else if(((ObjectOverlay)page).getShowFx() == ShowEffect.FROM_RIGHT || ((ObjectOverlay)page).getShowFx() == ShowEffect.FROM_LEFT)
			setTranslationX(initialOffset);
	}

	private ObjectAnimator createPropertyAnimator(float finalValue,String property,int delay, int duration){
		// Slides run at full opacity, and the single target value makes the animator start from
		// the property's current value.
		setAlpha(1f);
		ObjectAnimator oa = ObjectAnimator.ofFloat(this, property, new float[]{finalValue});
		oa.setStartDelay(delay);
		oa.setDuration(duration);
		return oa;
	}

	@Override
	public void refresh(){
		// Only hideable objects respond, and any tap during an animation is ignored. Modes 1 and 2
		// toggle: a visible object queues message 2, and a hidden one is reset and shown again.
		if(((ObjectOverlay)page).getHide() != 0){
			if(!isAnimationRunning())
				switch (((ObjectOverlay)page).getHide()) {

				//The object can be hidden once visible.
				case 1:
				case 2:
						if(!hidden){
							Message msg = handler.obtainMessage(2);
							handler.sendMessage(msg);
						}
						else if(hidden){
							reset();
							scheduleDelayedTask();
						}
					break;

				default:
					break;
				}
		}
	}

	@Override
	public void loadSecondary() {
		refresh();		
	}

	@Override
	public boolean isDragging() {
		return dragger != null &&  dragger.isMoving();
	}

	@Override
	public float getLeftBound() {
		// getX and getY include translation, so the bounds follow the slid or dragged position.
		return getX();
	}

	@Override
	public float getRightBound() {
		return getX() + getWidth();
	}

	@Override
	public float getTopBound() {
		return getY();
	}

	@Override
	public float getBottomBound() {
		return getY() + getHeight();
	}

	@Override
	public boolean isOpaque() {
		// While fading, or after a dissolve hide, alpha is below 1, so ObjectView's onTouchUp
		// ignores the touch.
		return getAlpha() == 1;
	}
}
