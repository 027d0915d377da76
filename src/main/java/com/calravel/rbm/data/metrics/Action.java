/*
 * Nested enums naming analytics events: the single event type UserAction and the user actions for
 * the header pledge and for help.
 */
package com.calravel.rbm.data.metrics;

/**
 * Names of the analytics events: their type and the user action.
 */
public class Action {

    public enum Type {
        UserAction
    }

    public enum User {
        SelectHeaderPledge,
        SelectHelp
    }
}
