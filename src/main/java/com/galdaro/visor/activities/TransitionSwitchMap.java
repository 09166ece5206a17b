package com.galdaro.visor.activities;

import com.galdaro.visor.xml.objects.TransitionType;

class TransitionSwitchMap
{

	static final int $SwitchMap$com$galdaro$visor$xml$objects$TransitionType[];

	/**
	 * Maps enum ordinals to case numbers. NoSuchFieldError is skipped, so a missing constant
	 * leaves its slot at 0, which matches no case.
	 */
	static
	{
		$SwitchMap$com$galdaro$visor$xml$objects$TransitionType = new int[TransitionType
				.values().length];
		try
		{
			$SwitchMap$com$galdaro$visor$xml$objects$TransitionType[TransitionType.DISSOLVE
					.ordinal()] = 1;
		} catch (NoSuchFieldError _ex)
		{
		}
		try
		{
			$SwitchMap$com$galdaro$visor$xml$objects$TransitionType[TransitionType.FLIP
					.ordinal()] = 2;
		} catch (NoSuchFieldError _ex)
		{
		}
		try
		{
			$SwitchMap$com$galdaro$visor$xml$objects$TransitionType[TransitionType.SWIPEU
					.ordinal()] = 3;
		} catch (NoSuchFieldError _ex)
		{
		}
	}
}
