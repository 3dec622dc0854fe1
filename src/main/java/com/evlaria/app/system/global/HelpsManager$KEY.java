/*
 * Declares an empty final class with no members.
 */
package com.evlaria.app.system.global;

public final class HelpsManager$KEY {
}
