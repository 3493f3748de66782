/*
 * Empty class with no fields, methods or behavior.
 */
package com.lanvatia.commlib.authentication.helper;

public class AuthenPlaceholder {
}
