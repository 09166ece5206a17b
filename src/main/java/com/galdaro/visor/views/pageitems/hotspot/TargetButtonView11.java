package com.galdaro.visor.views.pageitems.hotspot;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.pageitems.PageItemWrapper;
import com.galdaro.visor.xml.objects.EntryTransition;
import com.galdaro.visor.xml.objects.ExitTransition;

/**
 * Clase que renderiza un botón en plataformas Honeycomb o posteriores.
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TargetButtonView11 extends TargetButtonView {

	/**
	 * Valor para transiciones
	 */
	private float startTranslation;
	/**
	 * This holds the resting translation that the show animation returns to.
	 */
	private float savedTranslation;
	
	ObjectAnimator showAnimator, hideAnimator;

	/**
	 * Specifies the functionality code that shall terminate the showing
	 * animation.
	 */
	private Animator.AnimatorListener showListener = new AnimationCleanupListener(this);


	/**
	 * Código de finalización de animación de oculta
	 */
	private Animator.AnimatorListener hideListener = new HideAnimationListener(this);

	/**
	 * Constructor
	 * 
	 * @param context - Contexto de la aplicación
	 * @param button - Wrapper del botón
	 * @param host - Controlador de página
	 */
	public TargetButtonView11(Context context, final PageItemWrapper button, final ViewPagerPageHost host) {
		
		super(context, button, host);
		
		// Items with an entry transition start fully transparent so they do not flash before the
		// animation runs.
		if (page.getHeader() != EntryTransition.NONE) {
			
			setAlpha(0.0f);
		}
	}

	@Override
	public boolean loadImage(final String downFileName) {

		boolean b = false;
		
		if (!TextUtils.isEmpty(downFileName)) {

			b = true;
			
			final String filePath = "file://" + VisorApp.getInstance().flowManager.getContext().getPageUrl() + downFileName;

			ImageLoaderHelper.loadImageUrl(filePath, new AnimatedImageListener(this));
		}
		
		return b;
	}

	/**
	 * Oculta el recuadro
	 */
	@Override
	public void hideTarget() {

		// The exit transition is read from getUri; with no transition the view is reset at once.
		if (page.getUri() != ExitTransition.NONE) {
			
			prepareHideAnimation();

			hideAnimator.start();
		} else {
			resetToHidden();
		}
	}
	
	@Override
	protected void stopPlayback() {
		
		hideTarget();
	}
	
	@Override
	protected void loadPrimary() {
		
		prepareShowAnimation();
		
		if (showAnimator != null) {
			showAnimator.start();
		}
	}
	
	@Override
	public void scheduleDelayedTask() {
		
		// Without an entry transition the view is simply made opaque; otherwise the show animation
		// is played.
		if (page.getHeader() == EntryTransition.NONE) {
			
			setAlpha(1.0f);
		} else {
			loadPrimary();
		}
	}
	
	final void resetToHidden() {
		
		// Translations are reset so that the next show animation starts from the resting position.
		setTranslationX(0.0f);
		setTranslationY(0.0f);
		setAlpha(0.0f);
		setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Alineación y ajuste de elemento de recuadro
	 */
	final void prepareShowAnimation() {
	
		switch(page.getHeader()) {
		case FROM_TOP: {
			// This starts just above the top edge; for example, with a height of 100 and y of 50
			// the start is -150.
			startTranslation = -(getHeight() + getY());
			savedTranslation = getTranslationY();
			
			// The entry animation takes its duration in milliseconds from getIndex, while the exit
			// animation uses getOrder.
			showAnimator = createTranslationYAnimator(startTranslation, savedTranslation, "translationY", page.getIndex());
		}	break;
		case FROM_BOTTOM: {
			startTranslation = pageScale.getPageHeight();
			savedTranslation = getTranslationY();
			
			showAnimator = createTranslationYAnimator(startTranslation, savedTranslation, "translationY", page.getIndex());
		} break;
		case FROM_LEFT: {
			startTranslation = -(getWidth() + getX());
			savedTranslation = getTranslationX();
			
			showAnimator = createTranslationXAnimator(startTranslation, savedTranslation, "translationX", page.getIndex());
		} break;
		case FROM_RIGHT: {
			startTranslation = pageScale.getPageWidth();
			savedTranslation = getTranslationX();
			
			showAnimator = createTranslationXAnimator(startTranslation, savedTranslation, "translationX", page.getIndex());;
		} break;
		case DISSOLVE: {
	
			showAnimator = createAlphaAnimator(1.0f, page.getIndex());;
		} break;
		// An unknown transition leaves showAnimator as it was, which may be a previous animator or
		// null.
		default:
			break;
		}
		
		if (showAnimator != null) {
			// This listener removes all listeners from showAnimator when the animation ends or is
			// cancelled.
			showAnimator.addListener(showListener);
		}
	}

	/**
	 * Método intermedio de animación
	 */
	private void prepareHideAnimation() {
		
		switch(page.getUri()) {
		case TO_BOTTOM: {
			// Unlike the other exits, this one animates from the current translation without
			// resetting it first.
			hideAnimator = createPropertyAnimator(pageScale.getPageHeight(), "translationY", page.getOrder());
		} break;
		case TO_LEFT: {
			hideAnimator = createTranslationXAnimator(getTranslationX(), -(getWidth() + getX()), "translationX", page.getOrder());
		} break;
		case TO_RIGHT: {
			hideAnimator = createTranslationXAnimator(getTranslationX(), pageScale.getPageWidth(), "translationX", page.getOrder());
		} break;
		case TO_TOP: {
			hideAnimator = createTranslationYAnimator(getTranslationY(), -(getHeight() + getY()), "translationY", page.getOrder());
		} break;
		case DISSOLVE: {
			hideAnimator = createAlphaAnimator(0.0f, page.getOrder());
		} break;
		default:
			break;
		}
		if (hideAnimator != null) {
			hideAnimator.addListener(hideListener);
		} else {
			// With no matching exit transition, the view is hidden immediately instead of being
			// animated.
			resetToHidden();
		}
	}
	
	/**
	 * Crear animador de transparencia
	 * 
	 * @param translationEnd - Valor de destino
	 * @param duration - Duración de la animación en ms.
	 * @return ObjectAnimator - Animador
	 */
	private ObjectAnimator createAlphaAnimator(float translationEnd, int duration) {
		
		// A single-value animator runs from the current alpha, so a dissolve starts at whatever
		// opacity the view has now.
		ObjectAnimator animation = ObjectAnimator.ofFloat(this, "alpha", translationEnd);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setStartDelay(0);
		animation.setDuration(duration);
		
		return animation;
	}
	
	/**
	 * Crear un animador de desplazamiento en el eje X
	 * 
	 * @param translationStart - Posición de partida
	 * @param translationEnd - Posición de destino
	 * @param propertyName - Propiedad a modificar por la animación
	 * @param duration - Duración de la animación en ms.
	 * @return ObjectAnimator - Animador
	 */
	private ObjectAnimator createTranslationXAnimator(float translationStart, float translationEnd,
			String propertyName, int duration) {
		
		// The start translation is applied now, so the view jumps there before the animation
		// starts.
		setTranslationX(translationStart);
		
		return createPropertyAnimator(translationEnd, propertyName, duration);
	}
	
	/**
	 * Crear un animador de desplazamiento en el eje Y
	 * 
	 * @param translationStart - Posición de partida
	 * @param translationEnd - Posición de destino
	 * @param propertyName - Propiedad a modificar por la animación
	 * @param duration - Duración de la animación en ms.
	 * @return ObjectAnimator - Animador
	 */
	private ObjectAnimator createTranslationYAnimator(float translationStart, float translationEnd,
			String propertyName, int duration) {
		
		setTranslationY(translationStart);
		
		return createPropertyAnimator(translationEnd, propertyName, duration);
	}
	
	/**
	 * Crear una animación de una propiedad del recuadro.
	 * 
	 * @param value - Valor de destino
	 * @param propertyName - Nombre de propiedad
	 * @param duration - Duración de la transición en ms.
	 * @return ObjectAnimator - Animador
	 */
	private ObjectAnimator createPropertyAnimator(float value, String propertyName, int duration) {

		// Every move animation forces full opacity, because a view that entered by moving was
		// transparent before.
		setAlpha(1.0f);
		
		ObjectAnimator animation = ObjectAnimator.ofFloat(this, propertyName, value);
		animation.setStartDelay(0);
		animation.setDuration(duration);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		
		return animation;		
	}

}
