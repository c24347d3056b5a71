package com.veltarex.artemis01.ui._message;

import com.veltarex.artemis01.dr._message.MessageUserBean;
import com.veltarex.service.bg.schat.receive.ReceiveBean;

/**
 * A message-area event on the EventBus. Types in use: 10 a conversation changed (userBean),
 * 11 refresh the home tab, 23 a command message arrived (cmdBean), 24 notices were deleted,
 * 25 the message centre loads its next page.
 */
public class MessageEvent {
    public final int type;
    public final MessageUserBean userBean;
    public final ReceiveBean.CMDMsgBean cmdBean;

    public MessageEvent(int type, MessageUserBean userBean, ReceiveBean.CMDMsgBean cmdBean) {
        this.type = type;
        this.userBean = userBean;
        this.cmdBean = cmdBean;
    }
}
