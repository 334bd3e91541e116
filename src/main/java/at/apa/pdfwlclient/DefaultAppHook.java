package at.apa.pdfwlclient;

// no-op default implementation
@SuppressWarnings("ALL")
public class DefaultAppHook extends AppHook {
}
