package at.apa.pdfwlclient.data.ordering;

import at.apa.pdfwlclient.data.model.issue.Block;

import java.util.Comparator;

/**
 * Orders blocks in reading position: top to bottom, then left to right, by their top-left corner,
 * so the last block of a sorted list is the one that ends an article.
 */
public class BlockComparator implements Comparator<Block> {

    @Override
    public int compare(Block block1, Block block2) {
        int byTop = Float.compare(block1.getBlockTopLeftY(), block2.getBlockTopLeftY());
        if (byTop != 0) {
            return byTop;
        }
        return Float.compare(block1.getBlockTopLeftX(), block2.getBlockTopLeftX());
    }
}
