/*
 * One shared, stateless comparator for survey options; Integer.compare keeps extreme displayOrder
 * values from overflowing, as subtracting them could.
 */
package com.garlevio.android.voicestorm.survey;

import com.garlevio.dsapi.v1.type.DsApiOption;

import java.util.Comparator;

/**
 * Orders survey options by their displayOrder, lowest first.
 */
public final class DisplayOrderComparator implements Comparator<DsApiOption> {
    public static final DisplayOrderComparator INSTANCE = new DisplayOrderComparator();

    private DisplayOrderComparator() {
    }

    @Override
    public int compare(DsApiOption first, DsApiOption second) {
        // Equal orders give 0, so a stable sort keeps their incoming order.
        return Integer.compare(first.displayOrder, second.displayOrder);
    }
}
