// Stand-in for the WeChat SDK request base (billing service, not rebuilt)
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
