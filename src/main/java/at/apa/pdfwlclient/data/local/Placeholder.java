package at.apa.pdfwlclient.data.local;

/**
 * Declares no fields or methods, so instances hold no state.
 */
public class Placeholder {
}
