package com.lanvatia.commlib.question.model;

/**
 * Posted after an answer is collected or its collection is cancelled; the collection list
 * reloads when it gets one.
 */
public class AnswerColectionEvent {
}
