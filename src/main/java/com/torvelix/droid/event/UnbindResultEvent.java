/*
 * An immutable pair of strings. Which field matters depends on the subscriber reading it.
 */
package com.torvelix.droid.event;

/**
 * Confirm result of a dialog. FQADetailsFragment reads type ("1" = close the ticket),
 * UnbindRouterFragment reads result ("3" = router bound); both subscribers call equals on their
 * field, so neither may be null.
 */
public class UnbindResultEvent {
    private String type;
    private String result;

    /**
     * Neither argument is checked, so a null type or result reaches subscribers unchanged.
     */
    public UnbindResultEvent(String type, String result) {
        this.type = type;
        this.result = result;
    }

    public String getType() {
        return type;
    }

    public String getResult() {
        return result;
    }
}
