package com.zennolio.gamesdk.net.model;

/** Answer of datas "news": show 1 asks for the notice page at url. */
public class ShowPopImgData extends BaseData {
    private int show;
    private String url;

    public int getShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }
}
