/*
 * Event carrying an optional classify code and an optional sort field for list reloads.
 */
package com.lanvatia.commlib.question.model;

/**
 * Asks question lists to reload. The list screens read the classify code and the sort field
 * from it; both are null when the event is posted without them.
 */
public class QuestionRefreshEvent {
    public String classifycode;
    public String orderfield;

    /**
     * Leaves both fields null, for posting a reload without either value.
     */
    public QuestionRefreshEvent() {
    }

    public QuestionRefreshEvent(String classifycode, String orderfield) {
        this.classifycode = classifycode;
        this.orderfield = orderfield;
    }
}
