/*
 * Holds an empty class with no fields, methods or supertype.
 */
package com.lanvatia.commlib.village.view.fragment;

public class PlaceholderFragment  {
}
