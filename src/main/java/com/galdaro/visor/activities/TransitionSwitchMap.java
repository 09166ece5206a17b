/*
 * Maps SlideTransition ordinals to case numbers (DISSOLVE 1, FLIP 2, SWIPEU 3) for switches on the
 * transition; every other constant stays 0.
 */
package com.galdaro.visor.activities;

import com.galdaro.visor.xml.objects.SlideTransition;

class TransitionSwitchMap
{

	static final int $SwitchMap$com$galdaro$visor$xml$objects$SlideTransition[];

	static
	{
		$SwitchMap$com$galdaro$visor$xml$objects$SlideTransition = new int[SlideTransition
				.values().length];
		// Each entry is guarded, so a constant that cannot be resolved raises NoSuchFieldError,
		// which is skipped, and its slot stays 0.
		try
		{
			$SwitchMap$com$galdaro$visor$xml$objects$SlideTransition[SlideTransition.DISSOLVE
					.ordinal()] = 1;
		} catch (NoSuchFieldError _ex)
		{
		}
		try
		{
			$SwitchMap$com$galdaro$visor$xml$objects$SlideTransition[SlideTransition.FLIP
					.ordinal()] = 2;
		} catch (NoSuchFieldError _ex)
		{
		}
		try
		{
			$SwitchMap$com$galdaro$visor$xml$objects$SlideTransition[SlideTransition.SWIPEU
					.ordinal()] = 3;
		} catch (NoSuchFieldError _ex)
		{
		}
	}
}
