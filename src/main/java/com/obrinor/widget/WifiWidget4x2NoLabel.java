package com.obrinor.widget;

/** The 4x2 device widget without labels; enabled instead of WifiWidget4x2 by "widget_hide_label". */
public class WifiWidget4x2NoLabel extends WifiWidget4x2 {
    @Override
    protected boolean showLabels() {
        return false;
    }
}
