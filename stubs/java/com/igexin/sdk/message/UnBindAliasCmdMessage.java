// Stand-in for Getui push SDK's UnBindAliasCmdMessage (com.igexin.sdk.message): the result of a unbind alias command,
// action 10011.
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends GTCmdMessage {
    private String code;
    private String sn;

    public UnBindAliasCmdMessage() {
        setAction(10011);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
