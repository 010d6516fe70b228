package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * Online config (base "update"). gamenotice 1 asks for the agreement dialog on first run;
 * domain_status 1 means the domain asked is the one to use, otherwise domain_list[0] is.
 */
public class ConfigBean extends BaseData {
    private int gamenotice;
    private Gamedict gamedict;
    private List<String> domain_list;
    private int domain_status;
    private String mixed_sdk_url;
    private int agreement_checked;
    private String agreement_url;
    private int use_heart;
    private int heart_time;

    public int getGamenotice() {
        return gamenotice;
    }

    public Gamedict getGamedict() {
        return gamedict;
    }

    public List<String> getDomain_list() {
        return domain_list;
    }

    public int getDomain_status() {
        return domain_status;
    }

    public String getMixed_sdk_url() {
        return mixed_sdk_url;
    }

    public int getAgreement_checked() {
        return agreement_checked;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public int getUse_heart() {
        return use_heart;
    }

    public int getHeart_time() {
        return heart_time;
    }
}
