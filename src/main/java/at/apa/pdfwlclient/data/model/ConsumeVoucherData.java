/*
 * Wraps one Voucher, created empty with the object and exposed without a setter.
 */
package at.apa.pdfwlclient.data.model;

public class ConsumeVoucherData {
   
   private Voucher voucher = new Voucher();
   
   public Voucher getVoucher() {
      return voucher;
   }
}
