/*
 * Event with one public field, keyWord, which the poster sets.
 */
package com.lanvatia.commlib.question.model;

/**
 * Carries the search word to the search result pages (answers, questions, users).
 */
public class AnswerSearchEvent {
    public String keyWord;
}
