/*
 * Holds one top-level Voucher, created empty by the constructor, with no setter.
 */
package at.apa.pdfwlclient.data.model;

public class VoucherPermittedData {

    private Voucher voucher;

    public VoucherPermittedData() {
        voucher = new Voucher();
    }


    public Voucher getVoucher() {
        return voucher;
    }

}
