/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanvatia.commlib.village.navigation;

public class VillagePlaceholder {
}
