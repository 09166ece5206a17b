/*
 * Plain enum with exactly two constants, VALIDATE and CHANGE.
 */
package com.galdaro.visor.fragments;

enum ValidateMode
{
    VALIDATE,
    CHANGE;

    private ValidateMode()
    {
    }
}
