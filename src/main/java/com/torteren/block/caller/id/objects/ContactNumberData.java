package com.torteren.block.caller.id.objects;

import java.io.Serializable;

public class ContactNumberData implements Serializable {

    String number, type;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
