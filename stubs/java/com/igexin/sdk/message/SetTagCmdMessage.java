// Stand-in for Getui push SDK's SetTagCmdMessage (com.igexin.sdk.message): the result of a set tag command,
// action 10009.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    private String code;
    private String sn;

    public SetTagCmdMessage() {
        setAction(10009);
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
