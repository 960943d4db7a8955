/*
 * Carries one radio URL string; the field is public, so it can be read or changed without the
 * accessors.
 */
package com.torviza.seeyou.event;

public class CircleSendRadioEvent {
    public String radioUrl;

    public CircleSendRadioEvent(String radioUrl) {
        this.radioUrl = radioUrl;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public void setRadioUrl(String radioUrl) {
        this.radioUrl = radioUrl;
    }
}
