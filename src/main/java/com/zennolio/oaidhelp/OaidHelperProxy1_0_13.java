package com.zennolio.oaidhelp;

/**
 * oaid代理类,oaid sdk版本 1.0.13规则: the same InitSdk call as 1.0.23-1.0.25, with the listener
 * interface under com.bun.supplier.
 */
class OaidHelperProxy1_0_13 extends OaidHelperProxy1_0_23_25 {

    OaidHelperProxy1_0_13(Oaid.AppIdsUpdater listener, ClassLoader cl) {
        super(listener, cl);
        listenerClsStr = "com.bun.supplier.IIdentifierListener";
    }
}
