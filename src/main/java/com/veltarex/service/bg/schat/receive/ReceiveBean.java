package com.veltarex.service.bg.schat.receive;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of chat/receive: the chat messages sent to the signed-in user since the last call,
 * and the command messages (new notices) for that user.
 */
public class ReceiveBean extends BaseBean {
    public Result result;

    public static class Result implements Serializable {
        public List<ChatMsgBean> msgs;
        public List<CMDMsgBean> cmds;
    }

    /** One chat message as the server keeps it (also the answer of chat/send). */
    public static class ChatMsgBean implements Serializable {
        public String id;
        public String id_local;
        public String msg;
        public String msg_ext;
        public String msg_type;
        public long sendtime;
        public String from_uid;
        public String from_uname;
        public String from_uheader;
        public String to_uid;
        public String to_uname;
        public String to_uheader;
    }

    /** A command message: a notice of the message centre, with its content. */
    public static class CMDMsgBean implements Serializable {
        public String type;
        public long sendtime;
        public Content content;

        public static class Content implements Serializable {
            public String id;
            public String title;
            public String content;
            public String timecreate;
            public boolean isread;
        }
    }

    /** The answer of chat/send: the message as stored. */
    public static class SentBean extends BaseBean {
        public ChatMsgBean result;
    }
}
