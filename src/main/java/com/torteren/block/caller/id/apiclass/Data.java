package com.torteren.block.caller.id.apiclass;

public class Data {

    String title, e164, carrier;

    public String getTitle() {
        return title;
    }

    public String getE164() {
        return e164;
    }

    public String getCarrier() {
        return carrier;
    }
}
