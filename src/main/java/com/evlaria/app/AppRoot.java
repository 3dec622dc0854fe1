/*
 * Declares an empty final class with no members, so nothing can subclass it.
 */
package com.evlaria.app;

public final class AppRoot
{
}
