// Stand-in for com.rd.draw.data.Orientation of the pageindicatorview library (not served): the indicator's layout axis.
package com.rd.draw.data;

public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
