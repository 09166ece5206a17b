/*
 * Purchase kinds. CabeceraPurchaseCallback reports one of three of them on success.
 */
package com.galdaro.visor.activities;

public enum PurchaseType
{
	STORE_SUBSCRIPTION,
	INT_SUBSCRIPTION,
	INAPP_CONSUMABLE,
	INAPP_NONCONSUMABLE,
	FREE
}
