package com.torteren.block.caller.id.objects;

import java.util.Objects;

public class SearchData {

    public String name;
    String address, image, carrier, cc, phonenumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    // a stored result is found by its country code and number
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SearchData)) {
            return false;
        }
        SearchData other = (SearchData) o;
        return Objects.equals(cc, other.cc) && Objects.equals(phonenumber, other.phonenumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cc, phonenumber);
    }
}
