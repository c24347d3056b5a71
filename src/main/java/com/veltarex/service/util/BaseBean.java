package com.veltarex.service.util;

import java.io.Serializable;

/**
 * The frame of every server answer: status "1" means accepted, reason is the server's message.
 * Subclasses add the result field in the shape their request returns.
 */
public class BaseBean implements Serializable {
    public String status;
    public String reason;
}
