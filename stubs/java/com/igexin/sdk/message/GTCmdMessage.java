// Stand-in for Getui push SDK's GTCmdMessage (com.igexin.sdk.message): the result of a command (set tag,
// bind or unbind alias), handed to GTIntentService.onReceiveCommandResult.
package com.igexin.sdk.message;

public class GTCmdMessage {
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
