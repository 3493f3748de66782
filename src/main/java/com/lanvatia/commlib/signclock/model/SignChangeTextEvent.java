/*
 * Event payload carrying the edited text exactly as given, possibly empty.
 */
package com.lanvatia.commlib.signclock.model;

/**
 * Posted when the text of a sign or promotion card was edited.
 */
public class SignChangeTextEvent {
    public String text;

    public SignChangeTextEvent(String text) {
        this.text = text;
    }
}
