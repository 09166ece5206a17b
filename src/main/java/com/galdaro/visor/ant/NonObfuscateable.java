package com.galdaro.visor.ant;

/**
 * Interface utilizada para marcar ciertas utilidades que no se deben ofuscar/encriptar.
 */
public interface NonObfuscateable {

}
