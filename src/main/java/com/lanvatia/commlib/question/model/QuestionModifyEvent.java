/*
 * Event with a single flag that reads false until the poster calls setSuccessed(true).
 */
package com.lanvatia.commlib.question.model;

/**
 * Posted after an existing question was edited; successed tells whether the change was saved.
 */
public class QuestionModifyEvent {
    private boolean successed;

    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }
}
