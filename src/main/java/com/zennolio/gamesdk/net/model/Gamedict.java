package com.zennolio.gamesdk.net.model;

/** The agreement links of the online config: user service agreement and privacy agreement. */
public class Gamedict {
    private String user_agreement_url;
    private String privacy_agreement_url;

    public String getUser_agreement_url() {
        return user_agreement_url;
    }

    public String getPrivacy_agreement_url() {
        return privacy_agreement_url;
    }
}
