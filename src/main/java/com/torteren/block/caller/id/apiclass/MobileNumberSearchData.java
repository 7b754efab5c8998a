package com.torteren.block.caller.id.apiclass;

import java.util.List;

public class MobileNumberSearchData {

    List<Data> data;

    public List<Data> getData() {
        return data;
    }
}
