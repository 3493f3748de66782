/*
 * Empty class with no fields or methods.
 */
package com.lanvatia.nw.model;

public class MyShareItemModel {
}
