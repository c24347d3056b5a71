package com.veltarex.service.bg.schat.send;

/**
 * A chat message to send, posted on the EventBus; the running ChatService sends it.
 */
public class SendEvent {
    public final String from_uid;
    public final String from_uname;
    public final String from_uheader;
    public final String to_uid;
    public final String to_uname;
    public final String to_uheader;
    /** Kept with the message when it offers score for sale; null otherwise. */
    public final String sell_score_price;
    public final String sell_score_count;

    public String msg;
    public String msg_type;
    /** The id the message has on this device until the server gives it one. */
    public String local_msg_id;
    /** Extra JSON text sent along with the message. */
    public String ext;
    public SendCallBack sendMsgCallBack;

    public SendEvent(String fromUid, String fromName, String fromHeader, String toUid,
                     String toName, String toHeader, String sellScorePrice, String sellScoreCount) {
        this.from_uid = fromUid;
        this.from_uname = fromName;
        this.from_uheader = fromHeader;
        this.to_uid = toUid;
        this.to_uname = toName;
        this.to_uheader = toHeader;
        this.sell_score_price = sellScorePrice;
        this.sell_score_count = sellScoreCount;
    }
}
