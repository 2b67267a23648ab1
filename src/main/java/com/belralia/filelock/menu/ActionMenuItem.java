/*
 * Holds the text that one ActionMenu entry shows.
 */
package com.belralia.filelock.menu;

public final class ActionMenuItem {
    public String title;
}
