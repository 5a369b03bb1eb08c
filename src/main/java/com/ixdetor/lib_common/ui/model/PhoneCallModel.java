package com.ixdetor.lib_common.ui.model;

import java.io.Serializable;

/** A call to a line: the line's id, its destination city code and the kind ("line"). */
public class PhoneCallModel implements Serializable {
    public String id;
    public String destination;
    public String type;
}
