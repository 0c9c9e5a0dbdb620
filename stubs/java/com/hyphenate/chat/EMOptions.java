// Stand-in for Hyphenate's EMOptions: chat client settings, kept as given.
package com.hyphenate.chat;

/**
 * The in-memory client never acts on these settings, unlike the Hyphenate SDK, which applies them.
 */
public class EMOptions {
    private boolean acceptInvitationAlways = true;
    private boolean autoAcceptGroupInvitation = true;
    private boolean autoLogin = true;
    private boolean deleteMessagesAsExitGroup = true;
    private boolean requireAck;
    private boolean requireDeliveryAck;
    private boolean chatroomOwnerLeave = true;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
        autoAcceptGroupInvitation = value;
    }

    public void setAutoLogin(boolean value) {
        autoLogin = value;
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
        deleteMessagesAsExitGroup = value;
    }

    public void setRequireAck(boolean value) {
        requireAck = value;
    }

    public void setRequireDeliveryAck(boolean value) {
        requireDeliveryAck = value;
    }

    public void allowChatroomOwnerLeave(boolean value) {
        chatroomOwnerLeave = value;
    }
}
