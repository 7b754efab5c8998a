package com.torteren.block.caller.id.objects;

public class SearchContactInfo {

    public int status_code;
    public String msg;
    public InfoList infoList;

    public static class InfoList {
        public String name, address, image, carrier;
    }
}
