package at.apa.pdfwlclient.receipt;

/**
 * A listener for handling verification events.
 */
public interface VerificationListener {
}
