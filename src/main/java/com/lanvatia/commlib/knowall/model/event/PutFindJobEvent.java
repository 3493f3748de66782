/*
 * Event object with one int naming the publish form that should submit.
 */
package com.lanvatia.commlib.knowall.model.event;

/**
 * Asks a publish form to submit. type names the form: 1 job, 2 talent, 3 craftsman, 4 project.
 */
public class PutFindJobEvent {
    public int type;

    public PutFindJobEvent(int type) {
        this.type = type;
    }
}
