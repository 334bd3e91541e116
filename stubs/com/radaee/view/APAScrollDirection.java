// Stand-in for the reader's customisation of RadaeePDF (com.radaee.view.APAScrollDirection): the
// direction of a scroll between the two halves of a double page.
package com.radaee.view;

public enum APAScrollDirection {
    NEXT_PAGE,
    PREVIOUS_PAGE
}
