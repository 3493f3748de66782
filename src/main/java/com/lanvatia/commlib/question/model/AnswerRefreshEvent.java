package com.lanvatia.commlib.question.model;

/**
 * Posted after an answer is published or changed; answer lists reload when they get one.
 */
public class AnswerRefreshEvent {
}
