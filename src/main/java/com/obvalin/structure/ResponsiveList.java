package com.obvalin.structure;

import java.util.ArrayList;

/**
 * The list type of a task's history.
 */
public class ResponsiveList<T> extends ArrayList<T> {
}
