package com.ixdetor.lib_common.parser;

import java.io.Serializable;

/** A routed home screen: the tab, and the cities for the line search. */
public class ParserModel implements Serializable {
    public int tab;
    public int departure;
    public int destination;
}
