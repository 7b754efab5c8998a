package com.torteren.block.caller.id.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class Contact implements Serializable {

    // isContact is 1 for a contact, 2 for an ad row
    String id = "", name = "", alphabet = "", companyname = "";
    int isContact = 1;
    ArrayList<ContactNumberData> contactNumberDatas;
    ArrayList<ContactEmailData> contactEmailDatas;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(String alphabet) {
        this.alphabet = alphabet;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public int getIsContact() {
        return isContact;
    }

    public void setIsContact(int isContact) {
        this.isContact = isContact;
    }

    public ArrayList<ContactNumberData> getContactNumberDatas() {
        return contactNumberDatas;
    }

    public void setContactNumberDatas(ArrayList<ContactNumberData> contactNumberDatas) {
        this.contactNumberDatas = contactNumberDatas;
    }

    public ArrayList<ContactEmailData> getContactEmailDatas() {
        return contactEmailDatas;
    }

    public void setContactEmailDatas(ArrayList<ContactEmailData> contactEmailDatas) {
        this.contactEmailDatas = contactEmailDatas;
    }
}
