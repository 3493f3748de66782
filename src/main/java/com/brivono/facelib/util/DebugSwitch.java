/*
 * A single global flag, read by Logger on every log call.
 */
package com.brivono.facelib.util;

/**
 * Debug mode of the face library (FaceLivenessApi.setDebugEnabled): while enabled, Logger writes its messages to
 * the Android log.
 */
public class DebugSwitch {
    public static boolean enabled = false;
}
