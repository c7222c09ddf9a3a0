/*
 * Empty event object with no fields, carrying only its type.
 */
package com.garlaren.mingjiu;

public class GotoLighttEvent {
    public GotoLighttEvent() {
        super();
    }

}
