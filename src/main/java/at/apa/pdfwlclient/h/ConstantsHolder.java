/*
 * Final class with no members, so it declares no constants or behavior.
 */
package at.apa.pdfwlclient.h;

public final class ConstantsHolder {
}
