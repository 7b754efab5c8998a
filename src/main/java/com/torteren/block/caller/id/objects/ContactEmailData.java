package com.torteren.block.caller.id.objects;

import java.io.Serializable;

public class ContactEmailData implements Serializable {

    String email, type;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
