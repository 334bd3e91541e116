package at.apa.pdfwlclient.pdfreader;

/**
 * Direction of a finger move as PdfTouchListener computes it.
 */
enum SwipeDirection {
    LEFT,
    RIGHT,
    UP,
    DOWN
}
