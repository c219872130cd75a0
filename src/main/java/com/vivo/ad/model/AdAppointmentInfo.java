package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * An ad's special link (label and link, as AdLink); AdClickDispatcher opens it as an AdLink.
 */
public class AdAppointmentInfo extends AdLink {

    public AdAppointmentInfo(JSONObject jsonObject) {
        // All parsing is AdLink's; this type adds no fields.
        super(jsonObject);
    }
}
