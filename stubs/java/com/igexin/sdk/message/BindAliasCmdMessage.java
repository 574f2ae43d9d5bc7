// Stand-in for Getui push SDK's BindAliasCmdMessage (com.igexin.sdk.message): the result of a bind alias command,
// action 10010.
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {
    private String code;
    private String sn;

    public BindAliasCmdMessage() {
        setAction(10010);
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
