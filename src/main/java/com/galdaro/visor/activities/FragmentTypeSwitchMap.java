/*
 * Builds a lookup from each MenuAction ordinal to a fixed case number, SETTINGS 1 through LOGIN 6,
 * for switch statements on MenuAction.
 */
package com.galdaro.visor.activities;

import com.galdaro.visor.fragments.MenuAction;

class MenuActionSwitchMap
{

	/**
	 * The array is indexed by ordinal, and any entry that is not set stays 0, which matches no
	 * case.
	 */
	static final int $SwitchMap$com$galdaro$visor$fragments$MenuAction[];

	static
	{
		$SwitchMap$com$galdaro$visor$fragments$MenuAction = new int[MenuAction
				.values().length];
		// Each assignment sits in its own try. A constant that cannot be resolved at run time
		// throws NoSuchFieldError, which is skipped, and the other entries are still filled.
		try
		{
			$SwitchMap$com$galdaro$visor$fragments$MenuAction[MenuAction.SETTINGS
					.ordinal()] = 1;
		} catch (NoSuchFieldError _ex)
		{
		}
		try
		{
			$SwitchMap$com$galdaro$visor$fragments$MenuAction[MenuAction.REFRESH
					.ordinal()] = 2;
		} catch (NoSuchFieldError _ex)
		{
		}
		try
		{
			$SwitchMap$com$galdaro$visor$fragments$MenuAction[MenuAction.WEB_LINK
					.ordinal()] = 3;
		} catch (NoSuchFieldError _ex)
		{
		}
		try
		{
			$SwitchMap$com$galdaro$visor$fragments$MenuAction[MenuAction.TOOLS
					.ordinal()] = 4;
		} catch (NoSuchFieldError _ex)
		{
		}
		try
		{
			$SwitchMap$com$galdaro$visor$fragments$MenuAction[MenuAction.ABOUT
					.ordinal()] = 5;
		} catch (NoSuchFieldError _ex)
		{
		}
		try
		{
			$SwitchMap$com$galdaro$visor$fragments$MenuAction[MenuAction.LOGIN
					.ordinal()] = 6;
		} catch (NoSuchFieldError _ex)
		{
		}
	}
}
