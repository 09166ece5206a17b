package com.galdaro.visor.activities;

import com.galdaro.visor.fragments.FragmentType;

class FragmentTypeSwitchMap
{

	static final int $SwitchMap$com$galdaro$visor$fragments$FragmentType[];

	/**
	 * Ordinal-to-case table. A constant that fails to resolve keeps the default value 0 and
	 * matches no case.
	 */
	static
	{
		$SwitchMap$com$galdaro$visor$fragments$FragmentType = new int[FragmentType
				.values().length];
		try
		{
			$SwitchMap$com$galdaro$visor$fragments$FragmentType[FragmentType.SETTINGS
					.ordinal()] = 1;
		} catch (NoSuchFieldError _ex)
		{
		}
		try
		{
			$SwitchMap$com$galdaro$visor$fragments$FragmentType[FragmentType.REFRESH
					.ordinal()] = 2;
		} catch (NoSuchFieldError _ex)
		{
		}
		try
		{
			$SwitchMap$com$galdaro$visor$fragments$FragmentType[FragmentType.WEB_LINK
					.ordinal()] = 3;
		} catch (NoSuchFieldError _ex)
		{
		}
		try
		{
			$SwitchMap$com$galdaro$visor$fragments$FragmentType[FragmentType.TOOLS
					.ordinal()] = 4;
		} catch (NoSuchFieldError _ex)
		{
		}
		try
		{
			$SwitchMap$com$galdaro$visor$fragments$FragmentType[FragmentType.ABOUT
					.ordinal()] = 5;
		} catch (NoSuchFieldError _ex)
		{
		}
		try
		{
			$SwitchMap$com$galdaro$visor$fragments$FragmentType[FragmentType.LOGIN
					.ordinal()] = 6;
		} catch (NoSuchFieldError _ex)
		{
		}
	}
}
