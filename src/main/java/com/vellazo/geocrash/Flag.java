package com.vellazo.geocrash;

/**
 * A flag dropped on the play area; GameState keeps them in flags.
 */
public class Flag
{
}
